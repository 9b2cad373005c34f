/*
 * Builds written-book item stacks holding case fragments in Russian or English. `writtenBook`
 * assembles the stack's tag, and `bookDim4` and `bookLetter` supply the fixed title, author and
 * page text. The letter is shown unchanged in both languages, and fragment numbers are shown as
 * Roman numerals up to 6.
 */
package com.mivetro.argmod.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SecretBooks {
    private SecretBooks() {}

    /**
     * Each plain page becomes a literal text component serialized to JSON and stored as a string
     * tag, in argument order. With no pages, the list stays empty.
     */
    public static ItemStack writtenBook(String title, String author, String... pagesPlain) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", title);
        tag.m_128359_("author", author);

        ListTag pages = new ListTag();
        for (String page : pagesPlain) {
            String json = Component.Serializer.m_130703_(Component.m_237113_(page));
            pages.add(StringTag.m_129297_(json));
        }
        tag.m_128365_("pages", pages);
        // Marks the pages as already resolved, so they are shown as stored.
        tag.m_128379_("resolved", true);
        return book;
    }

    /**
     * Always the first fragment: three pages with the same letter in both languages.
     */
    public static ItemStack bookDim4(boolean ru) {
        if (ru) {
            return writtenBook(
                    "Протокол. Фрагмент I",
                    "Неизвестный",
                    "Если ты это читаешь, значит ты тоже раскрываешь это дело..\n\nЧто-ж, все очень печально..",
                    "Чтобы тебе было легче разобраться со всем этим, в каждом измерении я оставлю по одной букве в книжке.\n\nСобери эти буквы и напиши в чате полное слово в конечном измерении.",
                    "Первая буква:\n\n«п»\n\nНе потеряй этот фрагмент."
            );
        }
        return writtenBook(
                "Protocol. Fragment I",
                "Unknown",
                "If you're reading this, you're investigating the same case..\n\nIt's grim..",
                "In each dimension I'll leave one letter in a book.\n\nCollect them and type the full word in chat in the final dimension.",
                "First letter:\n\n«п»\n\nDon't lose this fragment."
        );
    }

    /**
     * Single-page fragment. The title numeral comes from `toRoman`, so 7 gives "Fragment 7".
     */
    public static ItemStack bookLetter(boolean ru, String letter, int fragmentNum) {
        if (ru) {
            return writtenBook(
                    "Протокол. Фрагмент " + toRoman(fragmentNum),
                    "Неизвестный",
                    "Фрагмент дела.\n\nБуква: «" + letter + "»\n\nНе потеряй. В конце всё сложится."
            );
        }
        return writtenBook(
                "Protocol. Fragment " + toRoman(fragmentNum),
                "Unknown",
                "Case fragment.\n\nLetter: «" + letter + "»\n\nDon't lose it. It all comes together at the end."
        );
    }

    /**
     * Only 1 to 6 map to numerals; any other value, including 0 or negatives, falls back to its
     * decimal string.
     */
    private static String toRoman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            default -> String.valueOf(n);
        };
    }
}
