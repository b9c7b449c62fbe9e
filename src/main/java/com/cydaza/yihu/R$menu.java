package com.cydaza.yihu;

/**
 * The two IDs are 0x7f0e0000 and 0x7f0e0001: type 0x0e, entries 0 and 1.
 */
public final class R$menu {
    public static final int menu_picker = 2131623936;
    public static final int menu_preview = 2131623937;
}
