package com.dortavel.play;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int amber = 2131034139;
        public static int bg = 2131034146;
        public static int bg_card = 2131034147;
        public static int bg_card2 = 2131034148;
        public static int blue = 2131034149;
        public static int blue_light = 2131034150;
        public static int dim = 2131034203;
        public static int green = 2131034212;
        public static int ink = 2131034215;
        public static int line = 2131034216;
        public static int main_ledger_accent = 2131034652;
        public static int main_ledger_accent_2 = 2131034653;
        public static int main_ledger_accent_soft = 2131034654;
        public static int main_ledger_amber = 2131034655;
        public static int main_ledger_bg = 2131034656;
        public static int main_ledger_deep = 2131034657;
        public static int main_ledger_deep_2 = 2131034658;
        public static int main_ledger_dim = 2131034659;
        public static int main_ledger_header_muted = 2131034660;
        public static int main_ledger_header_text = 2131034661;
        public static int main_ledger_ink = 2131034662;
        public static int main_ledger_lime = 2131034663;
        public static int main_ledger_line = 2131034664;
        public static int main_ledger_mint = 2131034665;
        public static int main_ledger_mint_soft = 2131034666;
        public static int main_ledger_muted = 2131034667;
        public static int main_ledger_surface = 2131034668;
        public static int main_ledger_surface_2 = 2131034669;
        public static int main_ledger_white_line = 2131034670;
        public static int main_ledger_white_soft = 2131034671;
        public static int muted = 2131034891;
        public static int violet = 2131034916;
        public static int white = 2131034917;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_card = 2131165305;
        public static int bg_chip_accent = 2131165306;
        public static int bg_icon = 2131165307;
        public static int bg_pill = 2131165308;
        public static int btn_primary = 2131165313;
        public static int eventdlg_close = 2131165323;
        public static int eventdlg_footer = 2131165324;
        public static int eventdlg_header = 2131165325;
        public static int eventdlg_header_chip = 2131165326;
        public static int eventdlg_header_orb = 2131165327;
        public static int eventdlg_ic_arrow = 2131165328;
        public static int eventdlg_ic_bolt = 2131165329;
        public static int eventdlg_ic_shield = 2131165330;
        public static int eventdlg_icon_frame = 2131165331;
        public static int eventdlg_icon_inner = 2131165332;
        public static int eventdlg_milestone_current = 2131165333;
        public static int eventdlg_milestone_done = 2131165334;
        public static int eventdlg_milestone_locked = 2131165335;
        public static int eventdlg_panel = 2131165336;
        public static int eventdlg_play_button = 2131165337;
        public static int eventdlg_play_normal = 2131165338;
        public static int eventdlg_play_pressed = 2131165339;
        public static int eventdlg_progress = 2131165340;
        public static int eventdlg_status_current = 2131165341;
        public static int eventdlg_status_done = 2131165342;
        public static int eventdlg_status_locked = 2131165343;
        public static int eventdlg_step_current = 2131165344;
        public static int eventdlg_step_done = 2131165345;
        public static int eventdlg_step_locked = 2131165346;
        public static int eventdlg_tip = 2131165347;
        public static int eventdlg_type_current = 2131165348;
        public static int eventdlg_type_done = 2131165349;
        public static int eventdlg_type_locked = 2131165350;
        public static int eventdlg_verified_chip = 2131165351;
        public static int gamecard_cta = 2131165352;
        public static int gamecard_hero_scrim = 2131165353;
        public static int gamecard_icon_backplate = 2131165354;
        public static int gamecard_icon_placeholder = 2131165355;
        public static int gamecard_progress = 2131165356;
        public static int gamecard_stat = 2131165357;
        public static int gamecard_status_active = 2131165358;
        public static int gamecard_status_hero = 2131165359;
        public static int gamecard_status_pending = 2131165360;
        public static int gamecard_status_ready = 2131165361;
        public static int gamecard_status_saved = 2131165362;
        public static int hdr_action = 2131165363;
        public static int hdr_chip = 2131165364;
        public static int hist_bg_back = 2131165365;
        public static int hist_bg_balance = 2131165366;
        public static int hist_bg_card = 2131165367;
        public static int hist_bg_hero = 2131165368;
        public static int hist_bg_icon = 2131165369;
        public static int hist_bg_reward = 2131165370;
        public static int hist_ic_game = 2131165371;
        public static int hist_ic_reward = 2131165372;
        public static int ic_launcher = 2131165383;
        public static int ic_launcher_bg = 2131165384;
        public static int ic_nav_games = 2131165392;
        public static int ic_nav_history = 2131165393;
        public static int ic_nav_partners = 2131165394;
        public static int ic_nav_shop = 2131165395;
        public static int main_ledger_action = 2131165409;
        public static int main_ledger_bottom_dock = 2131165410;
        public static int main_ledger_btn = 2131165411;
        public static int main_ledger_chip = 2131165412;
        public static int main_ledger_country = 2131165413;
        public static int main_ledger_header = 2131165414;
        public static int main_ledger_nav_press = 2131165415;
        public static int main_ledger_search = 2131165416;
        public static int main_ledger_state_card = 2131165417;
        public static int nav_dock = 2131165465;
        public static int nav_tab_active = 2131165466;
        public static int nav_tab_idle = 2131165467;
        public static int notif_bg_back = 2131165469;
        public static int notif_bg_card = 2131165470;
        public static int notif_bg_empty = 2131165471;
        public static int notif_bg_icon_redeem = 2131165472;
        public static int notif_bg_icon_reward = 2131165473;
        public static int notif_bg_points_redeem = 2131165474;
        public static int notif_bg_points_reward = 2131165475;
        public static int notif_ic_arrow_back = 2131165476;
        public static int notif_ic_gift = 2131165477;
        public static int notif_ic_star = 2131165478;
    }

    public static final class id {
        private id() {
        }

        public static int accountEmail = 2131230768;
        public static int accountMode = 2131230769;
        public static int appVersion = 2131230802;
        public static int authAge = 2131230806;
        public static int authEmail = 2131230807;
        public static int authError = 2131230808;
        public static int authPassword = 2131230809;
        public static int authPrimary = 2131230810;
        public static int authPrivacy = 2131230811;
        public static int authSpinner = 2131230812;
        public static int authSwitch = 2131230813;
        public static int authTerms = 2131230814;
        public static int authView = 2131230815;
        public static int back = 2131230820;
        public static int bindingChip = 2131230826;
        public static int bottomNav = 2131230829;
        public static int cta = 2131230869;
        public static int deleteNote = 2131230879;
        public static int evClose = 2131230918;
        public static int evIcon = 2131230919;
        public static int evList = 2131230920;
        public static int evName = 2131230921;
        public static int evPlay = 2131230922;
        public static int evSub = 2131230923;
        public static int hIcon = 2131230952;
        public static int hMeta = 2131230953;
        public static int hName = 2131230954;
        public static int hPoints = 2131230955;
        public static int header = 2131230956;
        public static int headerActions = 2131230957;
        public static int heroBg = 2131230959;
        public static int histBack = 2131230962;
        public static int histBalance = 2131230963;
        public static int histList = 2131230964;
        public static int histSpinner = 2131230965;
        public static int histState = 2131230966;
        public static int histStateText = 2131230967;
        public static int histTotal = 2131230968;
        public static int icon = 2131230973;
        public static int list = 2131230998;
        public static int meta = 2131231028;
        public static int milestoneCard = 2131231030;
        public static int milestoneConnectorBottom = 2131231031;
        public static int milestoneConnectorTop = 2131231032;
        public static int milestoneIndex = 2131231033;
        public static int milestoneMeta = 2131231034;
        public static int milestoneProgress = 2131231035;
        public static int milestoneReward = 2131231036;
        public static int milestoneStatus = 2131231037;
        public static int milestoneTitle = 2131231038;
        public static int milestoneTypeIcon = 2131231039;
        public static int nBack = 2131231072;
        public static int nIcon = 2131231073;
        public static int nList = 2131231074;
        public static int nPts = 2131231075;
        public static int nSpinner = 2131231076;
        public static int nState = 2131231077;
        public static int nStateText = 2131231078;
        public static int nSub = 2131231079;
        public static int nTime = 2131231080;
        public static int nTitle = 2131231081;
        public static int name = 2131231082;
        public static int navGames = 2131231083;
        public static int navHistory = 2131231084;
        public static int navPartners = 2131231085;
        public static int navShop = 2131231086;
        public static int notifBtn = 2131231102;
        public static int pdBack = 2131231135;
        public static int pdBalance = 2131231136;
        public static int pdBrand = 2131231137;
        public static int pdDesc = 2131231138;
        public static int pdIntl = 2131231139;
        public static int pdMainImg = 2131231140;
        public static int pdPoints = 2131231141;
        public static int pdRedeem = 2131231142;
        public static int pdShip = 2131231143;
        public static int pdThumbs = 2131231144;
        public static int pdTitle = 2131231145;
        public static int pdValue = 2131231146;
        public static int progress = 2131231154;
        public static int progress_count = 2131231156;
        public static int progress_section = 2131231158;
        public static int rowDelete = 2131231169;
        public static int rowLogout = 2131231170;
        public static int rowPrivacy = 2131231171;
        public static int rowTerms = 2131231172;
        public static int settingsBtn = 2131231197;
        public static int shopCats = 2131231200;
        public static int shopCost = 2131231201;
        public static int shopCountry = 2131231202;
        public static int shopIcon = 2131231203;
        public static int shopList = 2131231204;
        public static int shopName = 2131231205;
        public static int shopSearch = 2131231206;
        public static int shopValue = 2131231207;
        public static int shopWrap = 2131231208;
        public static int stateAction = 2131231238;
        public static int stateBox = 2131231239;
        public static int stateMsg = 2131231240;
        public static int stateSpinner = 2131231241;
        public static int stateTitle = 2131231242;
        public static int status = 2131231245;
        public static int swipe = 2131231251;
        public static int themeToggle = 2131231282;
        public static int totalPill = 2131231290;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_history = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_notifications = 2131427358;
        public static int activity_product_detail = 2131427359;
        public static int activity_settings = 2131427360;
        public static int dialog_events = 2131427377;
        public static int item_game = 2131427380;
        public static int item_history = 2131427381;
        public static int item_notif = 2131427382;
        public static int item_play_milestone = 2131427383;
        public static int item_shop = 2131427384;
        public static int view_auth = 2131427446;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {
        }

        public static int ShapeShopTop = 2131755411;
        public static int ShapeThumb = 2131755412;
        public static int Theme_AdswedPlay = 2131755533;
    }
}
