package com.nordenex.ComicBook;

public final class R {
    public static final class anim {
        public static final int expand_up=0x7f040000;
        public static final int magnify=0x7f040001;
        public static final int popup_hide=0x7f040002;
        public static final int popup_hide_initial=0x7f040003;
        public static final int popup_show=0x7f040004;
        public static final int shrink_down=0x7f040005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int aboutblack=0x7f060007;
        public static final int black=0x7f060009;
        public static final int bluecolor=0x7f060008;
        public static final int descolor=0x7f060001;
        public static final int grayrow=0x7f060005;
        public static final int purplerow=0x7f060003;
        public static final int red=0x7f06000a;
        public static final int textcolor=0x7f060006;
        public static final int title=0x7f060000;
        public static final int titlecolor=0x7f060002;
        public static final int white=0x7f06000b;
        public static final int whiterow=0x7f060004;
    }
    public static final class drawable {
        public static final int address=0x7f020000;
        public static final int addressbackground=0x7f020001;
        public static final int arrow_back=0x7f020002;
        public static final int arrow_down=0x7f020003;
        public static final int articles=0x7f020004;
        public static final int articles_icon=0x7f020005;
        public static final int articles_icon_grey=0x7f020006;
        public static final int back=0x7f020007;
        public static final int backdown=0x7f020008;
        public static final int bubble=0x7f020009;
        public static final int button_bar_gradient=0x7f02000a;
        public static final int conventions=0x7f02000b;
        public static final int conventions_icon=0x7f02000c;
        public static final int conventions_icon_grey=0x7f02000d;
        public static final int cross=0x7f02000e;
        public static final int ic_launcher_comicbookbin=0x7f02000f;
        public static final int ic_listview_newsreader_no_image=0x7f020010;
        public static final int ic_menu_close_clear_cancel=0x7f020011;
        public static final int ic_menu_compass=0x7f020012;
        public static final int ic_menu_help=0x7f020013;
        public static final int ic_menu_mapmode=0x7f020014;
        public static final int ic_menu_more=0x7f020015;
        public static final int ic_menu_search=0x7f020016;
        public static final int ic_no_results_found=0x7f020017;
        public static final int ic_search_logo=0x7f020018;
        public static final int ic_tab_about=0x7f020019;
        public static final int ic_tab_about2=0x7f02001a;
        public static final int ic_tab_convention_unselected=0x7f02001b;
        public static final int ic_tab_convention_unselected2=0x7f02001c;
        public static final int ic_tab_conventions_selected=0x7f02001d;
        public static final int ic_tab_conventions_selected2=0x7f02001e;
        public static final int ic_tab_news_selected=0x7f02001f;
        public static final int ic_tab_news_selected2=0x7f020020;
        public static final int ic_tab_news_unselected=0x7f020021;
        public static final int ic_tab_news_unselected2=0x7f020022;
        public static final int ic_tab_store_locator_selected=0x7f020023;
        public static final int ic_tab_store_locator_selected2=0x7f020024;
        public static final int ic_tab_store_locator_unselected=0x7f020025;
        public static final int ic_tab_store_locator_unselected2=0x7f020026;
        public static final int icon=0x7f020027;
        public static final int icon_grey_cross=0x7f020028;
        public static final int imageviewshap=0x7f020029;
        public static final int my_position_blue_dot=0x7f02002a;
        public static final int myposition=0x7f02002b;
        public static final int plus=0x7f02002c;
        public static final int shadow=0x7f02002d;
        public static final int stores=0x7f02002e;
        public static final int stores_icon=0x7f02002f;
        public static final int stores_icon_grey=0x7f020030;
    }
    public static final class id {
        public static final int About=0x7f080000;
        public static final int Progress=0x7f080051;
        public static final int addressdetails=0x7f08000a;
        public static final int addresstitle=0x7f080002;
        public static final int addressweb=0x7f080008;
        public static final int app=0x7f08003b;
        public static final int appslay=0x7f080039;
        public static final int autocancel=0x7f080046;
        public static final int autocompletearticle=0x7f080045;
        public static final int autocompletestore=0x7f08004d;
        public static final int autolay=0x7f080042;
        public static final int autolaycoverflow=0x7f080028;
        public static final int autolayportrait=0x7f08003a;
        public static final int caddress=0x7f080012;
        public static final int cbutton=0x7f080026;
        public static final int cemail=0x7f080017;
        public static final int cemailtext=0x7f080018;
        public static final int cend=0x7f080010;
        public static final int cetext=0x7f080011;
        public static final int contactimage=0x7f080014;
        public static final int contacts=0x7f080013;
        public static final int coverdes=0x7f08002b;
        public static final int coverflow=0x7f080029;
        public static final int coverlay=0x7f080027;
        public static final int covertitle=0x7f08002a;
        public static final int cphone=0x7f08001a;
        public static final int cptext=0x7f08001b;
        public static final int cslay=0x7f08001f;
        public static final int cstart=0x7f08000e;
        public static final int cstext=0x7f08000f;
        public static final int ctitle=0x7f08000d;
        public static final int curl=0x7f08001d;
        public static final int cutext=0x7f08001e;
        public static final int des=0x7f080041;
        public static final int dial_phone=0x7f080006;
        public static final int dummylabel=0x7f08002d;
        public static final int dummylocation=0x7f08002e;
        public static final int dummystorelay=0x7f08002c;
        public static final int expcity=0x7f080032;
        public static final int expdate=0x7f080031;
        public static final int expicon=0x7f080033;
        public static final int expo=0x7f08003c;
        public static final int exptitle=0x7f080030;
        public static final int first=0x7f080036;
        public static final int flipper=0x7f080035;
        public static final int frame=0x7f08003d;
        public static final int icon=0x7f08003f;
        public static final int label=0x7f080040;
        public static final int map=0x7f08003e;
        public static final int myselector=0x7f080052;
        public static final int phones_group=0x7f080004;
        public static final int phones_group_label=0x7f080005;
        public static final int progressTitle=0x7f080050;
        public static final int progress_large=0x1010000;
        public static final int r1=0x7f080016;
        public static final int r2=0x7f080019;
        public static final int r3=0x7f08001c;
        public static final int schedule=0x7f080020;
        public static final int schedulehidden=0x7f080022;
        public static final int schuduleimage=0x7f080021;
        public static final int searchArticleRow=0x7f080043;
        public static final int second=0x7f080037;
        public static final int splusicon=0x7f080025;
        public static final int staticlogo=0x7f080044;
        public static final int stime=0x7f080024;
        public static final int stitle=0x7f080023;
        public static final int storecampas=0x7f08004b;
        public static final int storecity=0x7f08004a;
        public static final int storecross=0x7f08004e;
        public static final int storeicon=0x7f08002f;
        public static final int storelay=0x7f080034;
        public static final int storesearch=0x7f080049;
        public static final int storesearchbar=0x7f08004c;
        public static final int storetablay=0x7f080047;
        public static final int storeview=0x7f080038;
        public static final int web_view=0x7f08004f;
        public static final int widget28=0x7f080001;
        public static final int widget29=0x7f08000b;
        public static final int widget301=0x7f080048;
        public static final int widget31=0x7f08000c;
        public static final int widget34=0x7f080003;
        public static final int widget35=0x7f080007;
        public static final int widget38=0x7f080009;
        public static final int widget42=0x7f080015;
    }
    public static final class layout {
        public static final int aboutme=0x7f030000;
        public static final int address=0x7f030001;
        public static final int calenderdetails=0x7f030002;
        public static final int coverlayout=0x7f030003;
        public static final int dummy=0x7f030004;
        public static final int exp=0x7f030005;
        public static final int main=0x7f030006;
        public static final int map=0x7f030007;
        public static final int row=0x7f030008;
        public static final int search_control=0x7f030009;
        public static final int store1=0x7f03000a;
        public static final int store2=0x7f03000b;
        public static final int web=0x7f03000c;
    }
    public static final class string {
        public static final int about=0x7f070002;
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
        public static final int list_limit=0x7f070003;
    }
    public static final class xml {
        public static final int divider=0x7f050000;
    }
}
