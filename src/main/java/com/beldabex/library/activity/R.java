package com.beldabex.library.activity;

public final class R {

    private R(){}

    public static final class drawable{
        private drawable(){}

        public static final int graphic_image = 0x7f050023;
    }
}
