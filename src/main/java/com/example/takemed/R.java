package com.example.takemed;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent_color = 2131034137;
        public static int background_color = 2131034142;
        public static int background_color2 = 2131034143;
        public static int black = 2131034148;
        public static int primary_color = 2131034879;
        public static int primary_text_color = 2131034884;
        public static int secondary_color = 2131034891;
        public static int white = 2131034904;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099794;
        public static int fragment_horizontal_margin = 2131099798;
        public static int fragment_vertical_margin = 2131099799;
        public static int top_margin = 2131100450;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_create_24 = 2131165306;
        public static int bordes_redondos = 2131165307;
        public static int camara = 2131165316;
        public static int edittext_estados = 2131165341;
        public static int ic_camera = 2131165351;
        public static int ic_dial = 2131165354;
        public static int ic_flashlight = 2131165355;
        public static int ic_help = 2131165356;
        public static int ic_launcher_background = 2131165358;
        public static int ic_launcher_foreground = 2131165359;
        public static int ic_logout = 2131165360;
        public static int ic_settings = 2131165369;
        public static int logo1 = 2131165370;
        public static int logo2 = 2131165371;
        public static int logo_prueba = 2131165372;
        public static int placeholder = 2131165445;
        public static int plantilla_medicamento = 2131165446;

        private drawable() {
        }
    }

    public static final class id {
        public static int LoginFragment = 2131230725;
        public static int RegistroFragment = 2131230728;
        public static int action_LoginFragment_to_RegistroFragment = 2131230773;
        public static int action_LoginFragment_to_mainFragment = 2131230774;
        public static int action_RegistroFragment_to_LoginFragment = 2131230775;
        public static int action_cameraFragment_to_mainFragment = 2131230783;
        public static int action_confimFragment_to_mainFragment = 2131230784;
        public static int action_logout = 2131230789;
        public static int action_mainFragment_to_LoginFragment = 2131230790;
        public static int action_mainFragment_to_cameraFragment = 2131230791;
        public static int action_mainFragment_to_confimFragment = 2131230792;
        public static int btn_prospecto = 2131230837;
        public static int btn_update = 2131230838;
        public static int button_confirmacion = 2131230840;
        public static int button_flashlight = 2131230841;
        public static int cameraFragment = 2131230844;
        public static int camera_capture_button = 2131230845;
        public static int carta = 2131230848;
        public static int cnButton = 2131230866;
        public static int cnText = 2131230867;
        public static int cn_confirmacion = 2131230868;
        public static int confimFragment = 2131230872;
        public static int horas_confirmacion = 2131230969;
        public static int imagen_confirm = 2131230978;
        public static int imagen_login = 2131230979;
        public static int loginButton = 2131231002;
        public static int loginLayout = 2131231003;
        public static int mainFragment = 2131231006;
        public static int main_anadir = 2131231007;
        public static int main_busqueda = 2131231008;
        public static int main_medicamentos_lista = 2131231009;
        public static int medicamento_imagen = 2131231035;
        public static int medicamento_nombre = 2131231036;
        public static int medicamento_tiempo = 2131231037;
        public static int medicamento_tiempo_restante = 2131231038;
        public static int menu_code = 2131231039;
        public static int menu_help = 2131231040;
        public static int menu_manual = 2131231041;
        public static int menu_ocr = 2131231042;
        public static int nameEditTextRegister = 2131231077;
        public static int nameTextInputLayout = 2131231078;
        public static int nav_graph = 2131231080;
        public static int nav_host_fragment_content_main = 2131231082;
        public static int nombre_confirmacion = 2131231095;
        public static int numeroPastillas_confirmacion = 2131231102;
        public static int overlay = 2131231122;
        public static int pactivo_confirmacion = 2131231125;
        public static int passwordEditText = 2131231131;
        public static int passwordEditTextRegister = 2131231132;
        public static int passwordLost = 2131231133;
        public static int passwordTextInputLayout = 2131231134;
        public static int previousTextView = 2131231145;
        public static int progressBar = 2131231146;
        public static int registerButton = 2131231152;
        public static int signUpTextView = 2131231191;
        public static int sign_in_button = 2131231192;
        public static int textView = 2131231248;
        public static int text_sin_medicamentos = 2131231252;
        public static int toolbar = 2131231264;
        public static int usernameEditText = 2131231281;
        public static int usernameEditTextRegister = 2131231282;
        public static int usernameTextInputLayout = 2131231283;
        public static int viewFinder = 2131231285;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int content_main = 2131427359;
        public static int dialog_national_code = 2131427376;
        public static int fragment_confirmation = 2131427377;
        public static int fragment_login = 2131427378;
        public static int fragment_main = 2131427379;
        public static int fragment_ocr = 2131427380;
        public static int fragment_registro = 2131427381;
        public static int recycler_medicinas = 2131427441;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_add = 2131558400;
        public static int menu_main = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int action_sign_in = 2131886108;
        public static int action_sign_in_short = 2131886109;
        public static int app_name = 2131886111;
        public static int cancel_text = 2131886126;
        public static int configuration_text = 2131886149;
        public static int contar_desde_ahora = 2131886150;
        public static int delete_medication_message = 2131886152;
        public static int delete_medication_title = 2131886153;
        public static int faltan_datos = 2131886163;
        public static int filtrar = 2131886164;
        public static int firebase_database_url = 2131886165;
        public static int first_fragment_label = 2131886166;
        public static int gcm_defaultSenderId = 2131886167;
        public static int google_api_key = 2131886168;
        public static int google_app_id = 2131886169;
        public static int google_crash_reporting_api_key = 2131886170;
        public static int google_storage_bucket = 2131886171;
        public static int guardar = 2131886172;
        public static int info_dialog_text = 2131886175;
        public static int info_dialog_title = 2131886176;
        public static int iniciar_sesion = 2131886177;
        public static int insert_name = 2131886178;
        public static int insertar_el_c_digo_nacional = 2131886179;
        public static int introducir_contrase_a = 2131886180;
        public static int introducir_horas = 2131886181;
        public static int introducir_usuario = 2131886182;
        public static int invalid_password = 2131886183;
        public static int invalid_username = 2131886184;
        public static int login = 2131886186;
        public static int login_failed = 2131886187;
        public static int logout = 2131886188;
        public static int next = 2131886291;
        public static int no_tienes_cuenta = 2131886292;
        public static int pastillas_actuales = 2131886294;
        public static int positive_button_text = 2131886299;
        public static int previous = 2131886300;
        public static int project_id = 2131886301;
        public static int prompt_email = 2131886302;
        public static int prompt_password = 2131886303;
        public static int prospect = 2131886304;
        public static int recoverPassword = 2131886305;
        public static int recoverPasswordMessage = 2131886306;
        public static int register = 2131886307;
        public static int registrarse = 2131886308;
        public static int second_fragment_label = 2131886313;
        public static int text_help_menu = 2131886317;
        public static int text_manual_add_menu = 2131886318;
        public static int text_national_code_menu = 2131886319;
        public static int text_ocr_fragment = 2131886320;
        public static int text_ocr_menu = 2131886321;
        public static int text_sin_medicamentos = 2131886322;
        public static int update = 2131886323;
        public static int welcome = 2131886324;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_TakeMed = 2131951736;
        public static int Theme_TakeMed = 2131952242;
        public static int TransparentDialog = 2131952357;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
