package ir.calsato.salavat;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow_up=0x7f020000;
        public static final int background=0x7f020001;
        public static final int button=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int jadid=0x7f020004;
        public static final int logo=0x7f020005;
        public static final int widget=0x7f020006;
    }
    public static final class id {
        public static final int LyotConter=0x7f070005;
        public static final int TextView01=0x7f070008;
        public static final int ad=0x7f070009;
        public static final int btnOk=0x7f070001;
        public static final int btnRestart=0x7f070007;
        public static final int imageView1=0x7f070004;
        public static final int imageView2=0x7f070003;
        public static final int imgWidget=0x7f07000a;
        public static final int textView1=0x7f070002;
        public static final int textView2=0x7f070000;
        public static final int txtCaption=0x7f070006;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
        public static final int widget=0x7f030003;
    }
    public static final class string {
        public static final int Help=0x7f050000;
        public static final int Restart=0x7f050007;
        public static final int app_name=0x7f050002;
        public static final int dialog=0x7f050003;
        public static final int dialog_title=0x7f050004;
        public static final int hello=0x7f050001;
        public static final int no=0x7f050006;
        public static final int yes=0x7f050005;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f060000;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int widget_info=0x7f040001;
    }
}
