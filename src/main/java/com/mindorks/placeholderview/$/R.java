package com.mindorks.placeholderview.$;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static final int TinderCard = 2131493277;
        public static final int TinderDirectionalCard = 2131493277;
    }

    public static final class id {
        private id() {}
        public static final int fabDown = 2131296801;
        public static final int fabUp = 2131296802;
        public static final int onClick = 2131297350;
        public static final int onProfileImageViewClick = 2131297350;
        public static final int onProfileImageViewLongClick = 2131297350;
        public static final int profileImageView = 2131297350;
    }

}
