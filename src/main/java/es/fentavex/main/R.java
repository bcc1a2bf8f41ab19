package es.fentavex.main;

public final class R {
    public static final class drawable {
        public static final int notify_icon_large=0x7f0700e3;
        public static final int notify_icon_small=0x7f0700e4;
    }
    public static final class raw {
        public static final int helpshiftapiconfig=0x7f0e0000;
        public static final int helpshiftinstallconfig=0x7f0e0001;
    }
}
