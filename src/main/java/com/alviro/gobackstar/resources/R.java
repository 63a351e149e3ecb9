package com.alviro.gobackstar.resources;

public final class R {
	   private R() {}

	   public static final class integer {
	        private integer() {}

	        public static final int google_play_services_version = 0x7f070000;
	    }
}
