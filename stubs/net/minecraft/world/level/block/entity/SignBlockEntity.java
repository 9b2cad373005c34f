// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A sign's front and back text. */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
    }

    /** getText(front): the text of the front (true) or back side. */
    public SignText m_277157_(boolean front) { return front ? frontText : backText; }

    /** setText(text, front): writes the front (true) or back side; true if it changed. */
    public boolean m_276956_(SignText text, boolean front) {
        SignText old = m_277157_(front);
        if (front) frontText = text; else backText = text;
        m_6596_();
        return old != text;
    }
}
