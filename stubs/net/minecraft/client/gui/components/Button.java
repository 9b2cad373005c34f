// Stand-in for Minecraft's net.minecraft.client.gui.components.Button (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A push button with a label and an action. */
public class Button extends AbstractWidget {
    /** The action a press runs. */
    @FunctionalInterface
    public interface OnPress {
        /** onPress(button). */
        void m_93750_(Button button);
    }

    /** Builds a button step by step. */
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** pos(x, y). */
        public Builder m_252794_(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** size(width, height). */
        public Builder m_253046_(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** bounds(x, y, width, height). */
        public Builder m_252987_(int x, int y, int width, int height) {
            return m_252794_(x, y).m_253046_(width, height);
        }

        /** build(): the button. */
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }

    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder(message, onPress): starts a button with this label and action. */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** onPress(): runs the button's action. */
    public void m_5691_() {
        onPress.m_93750_(this);
    }

    @Override
    public void m_5716_(double mx, double my) {
        m_5691_();
    }
}
