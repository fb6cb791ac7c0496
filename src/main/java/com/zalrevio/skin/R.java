package com.zalrevio.skin;

// Generated resource-constant holder: nested groups of integer resource identifiers for
// attributes, colours and dimensions.
public final class R {

	private R() {}

	public static final class attr {
		private attr() {}

		public static int circleColor = 0x7f0400d6;

		public static int civClipCircle = 0x7f0400de;

		public static int civClipPadding = 0x7f0400df;

		public static int civClipRoundCorner = 0x7f0400e0;

		public static int civHeight = 0x7f0400e1;

		public static int civMaskColor = 0x7f0400e2;

		public static int civTipText = 0x7f0400e3;

		public static int civTipTextSize = 0x7f0400e4;

		public static int civWidth = 0x7f0400e5;

		public static int radius = 0x7f0403b0;

		public static int ringColor = 0x7f0403c1;

		public static int strokeWidth = 0x7f040422;
	}

	public static final class color {
		private color() {}

		public static int ash = 0x7f060025;

		public static int black = 0x7f06002a;

		public static int color_drawing_grey = 0x7f06003c;

		public static int grey_dark = 0x7f06006b;

		public static int grey_light = 0x7f06006c;

		public static int left_list_down = 0x7f06006f;

		public static int red_dark = 0x7f0602ea;

		public static int red_light = 0x7f0602eb;

		public static int skin_2e2c3a_red_dark = 0x7f0602f2;

		public static int skin_2e2c3a_red_light = 0x7f0602f3;

		public static int skin_4c98f5_red_dark = 0x7f0602f4;

		public static int skin_4c98f5_red_light = 0x7f0602f5;

		public static int skin_947fba_red_dark = 0x7f0602f6;

		public static int skin_947fba_red_light = 0x7f0602f7;

		public static int skin_a60045_red_dark = 0x7f0602f8;

		public static int skin_a60045_red_light = 0x7f0602f9;

		public static int skin_ab236b_red_dark = 0x7f0602fa;

		public static int skin_ab236b_red_light = 0x7f0602fb;

		public static int skin_c9657d_red_dark = 0x7f0602fc;

		public static int skin_c9657d_red_light = 0x7f0602fd;

		public static int skin_d39854_red_dark = 0x7f0602fe;

		public static int skin_d39854_red_light = 0x7f0602ff;

		public static int skin_da2c5a_red_dark = 0x7f060300;

		public static int skin_da2c5a_red_light = 0x7f060301;

		public static int skin_daa26f_red_dark = 0x7f060302;

		public static int skin_daa26f_red_light = 0x7f060303;

		public static int skin_fb6589_red_dark = 0x7f060304;

		public static int skin_fb6589_red_light = 0x7f060305;

		public static int skin_fba2a9_red_dark = 0x7f060306;

		public static int skin_fba2a9_red_light = 0x7f060307;

		public static int skin_fc8f8b_red_dark = 0x7f060308;

		public static int skin_fc8f8b_red_light = 0x7f060309;

		public static int tran = 0x7f060312;

		public static int transparent = 0x7f060313;

		public static int white = 0x7f060316;

		public static int white_transparent = 0x7f060317;
	}

	public static final class dimen {
		public static int activity_horizontal_margin = 0x7f070051;

		public static int activity_vertical_margin = 0x7f070052;

		public static int button_main_qiezi = 0x7f07005b;

		public static int button_main_usb = 0x7f07005c;

		public static int dimens_100dp = 0x7f070099;

		public static int dimens_101dp = 0x7f07009a;

		public static int dimens_102dp = 0x7f07009b;

		public static int dimens_103dp = 0x7f07009c;

		public static int dimens_104dp = 0x7f07009d;

		public static int dimens_105dp = 0x7f07009e;

		public static int dimens_106dp = 0x7f07009f;

		public static int dimens_107dp = 0x7f0700a0;

		public static int dimens_108dp = 0x7f0700a1;

		public static int dimens_109dp = 0x7f0700a2;

		public static int dimens_10dp = 0x7f0700a3;

		public static int dimens_110dp = 0x7f0700a4;

		public static int dimens_111dp = 0x7f0700a5;

		public static int dimens_112dp = 0x7f0700a6;

		public static int dimens_113dp = 0x7f0700a7;

		public static int dimens_114dp = 0x7f0700a8;

		public static int dimens_115dp = 0x7f0700a9;

		public static int dimens_116dp = 0x7f0700aa;

		public static int dimens_117dp = 0x7f0700ab;

		public static int dimens_118dp = 0x7f0700ac;

		public static int dimens_119dp = 0x7f0700ad;

		public static int dimens_11dp = 0x7f0700ae;

		public static int dimens_120dp = 0x7f0700af;

		public static int dimens_121dp = 0x7f0700b0;

		public static int dimens_122dp = 0x7f0700b1;

		public static int dimens_123dp = 0x7f0700b2;

		public static int dimens_124dp = 0x7f0700b3;

		public static int dimens_125dp = 0x7f0700b4;

		public static int dimens_126dp = 0x7f0700b5;

		public static int dimens_127dp = 0x7f0700b6;

		public static int dimens_128dp = 0x7f0700b7;

		public static int dimens_129dp = 0x7f0700b8;

		public static int dimens_12dp = 0x7f0700b9;

		public static int dimens_130dp = 0x7f0700ba;

		public static int dimens_131dp = 0x7f0700bb;

		public static int dimens_132dp = 0x7f0700bc;

		public static int dimens_133dp = 0x7f0700bd;

		public static int dimens_134dp = 0x7f0700be;

		public static int dimens_135dp = 0x7f0700bf;

		public static int dimens_136dp = 0x7f0700c0;

		public static int dimens_137dp = 0x7f0700c1;

		public static int dimens_138dp = 0x7f0700c2;

		public static int dimens_139dp = 0x7f0700c3;

		public static int dimens_13dp = 0x7f0700c4;

		public static int dimens_140dp = 0x7f0700c5;

		public static int dimens_141dp = 0x7f0700c6;

		public static int dimens_142dp = 0x7f0700c7;

		public static int dimens_143dp = 0x7f0700c8;

		public static int dimens_144dp = 0x7f0700c9;

		public static int dimens_145dp = 0x7f0700ca;

		public static int dimens_146dp = 0x7f0700cb;

		public static int dimens_147dp = 0x7f0700cc;

		public static int dimens_148dp = 0x7f0700cd;

		public static int dimens_149dp = 0x7f0700ce;

		public static int dimens_14dp = 0x7f0700cf;

		public static int dimens_150dp = 0x7f0700d0;

		public static int dimens_151dp = 0x7f0700d1;

		public static int dimens_152dp = 0x7f0700d2;

		public static int dimens_153dp = 0x7f0700d3;

		public static int dimens_154dp = 0x7f0700d4;

		public static int dimens_155dp = 0x7f0700d5;

		public static int dimens_156dp = 0x7f0700d6;

		public static int dimens_157dp = 0x7f0700d7;

		public static int dimens_158dp = 0x7f0700d8;

		public static int dimens_159dp = 0x7f0700d9;

		public static int dimens_15dp = 0x7f0700da;

		public static int dimens_160dp = 0x7f0700db;

		public static int dimens_161dp = 0x7f0700dc;

		public static int dimens_162dp = 0x7f0700dd;

		public static int dimens_163dp = 0x7f0700de;

		public static int dimens_164dp = 0x7f0700df;

		public static int dimens_165dp = 0x7f0700e0;

		public static int dimens_166dp = 0x7f0700e1;

		public static int dimens_167dp = 0x7f0700e2;

		public static int dimens_168dp = 0x7f0700e3;

		public static int dimens_169dp = 0x7f0700e4;

		public static int dimens_16dp = 0x7f0700e5;

		public static int dimens_170dp = 0x7f0700e6;

		public static int dimens_171dp = 0x7f0700e7;

		public static int dimens_172dp = 0x7f0700e8;

		public static int dimens_173dp = 0x7f0700e9;

		public static int dimens_174dp = 0x7f0700ea;

		public static int dimens_175dp = 0x7f0700eb;

		public static int dimens_176dp = 0x7f0700ec;

		public static int dimens_177dp = 0x7f0700ed;

		public static int dimens_178dp = 0x7f0700ee;

		public static int dimens_179dp = 0x7f0700ef;

		public static int dimens_17dp = 0x7f0700f0;

		public static int dimens_180dp = 0x7f0700f1;

		public static int dimens_181dp = 0x7f0700f2;

		public static int dimens_182dp = 0x7f0700f3;

		public static int dimens_183dp = 0x7f0700f4;

		public static int dimens_184dp = 0x7f0700f5;

		public static int dimens_185dp = 0x7f0700f6;

		public static int dimens_186dp = 0x7f0700f7;

		public static int dimens_187dp = 0x7f0700f8;

		public static int dimens_188dp = 0x7f0700f9;

		public static int dimens_189dp = 0x7f0700fa;

		public static int dimens_18dp = 0x7f0700fb;

		public static int dimens_190dp = 0x7f0700fc;

		public static int dimens_191dp = 0x7f0700fd;

		public static int dimens_192dp = 0x7f0700fe;

		public static int dimens_193dp = 0x7f0700ff;

		public static int dimens_194dp = 0x7f070100;

		public static int dimens_195dp = 0x7f070101;

		public static int dimens_196dp = 0x7f070102;

		public static int dimens_197dp = 0x7f070103;

		public static int dimens_198dp = 0x7f070104;

		public static int dimens_199dp = 0x7f070105;

		public static int dimens_19dp = 0x7f070106;

		public static int dimens_1dp = 0x7f070107;

		public static int dimens_200dp = 0x7f070108;

		public static int dimens_201dp = 0x7f070109;

		public static int dimens_202dp = 0x7f07010a;

		public static int dimens_203dp = 0x7f07010b;

		public static int dimens_204dp = 0x7f07010c;

		public static int dimens_205dp = 0x7f07010d;

		public static int dimens_206dp = 0x7f07010e;

		public static int dimens_207dp = 0x7f07010f;

		public static int dimens_208dp = 0x7f070110;

		public static int dimens_209dp = 0x7f070111;

		public static int dimens_20dp = 0x7f070112;

		public static int dimens_210dp = 0x7f070113;

		public static int dimens_211dp = 0x7f070114;

		public static int dimens_212dp = 0x7f070115;

		public static int dimens_213dp = 0x7f070116;

		public static int dimens_214dp = 0x7f070117;

		public static int dimens_215dp = 0x7f070118;

		public static int dimens_216dp = 0x7f070119;

		public static int dimens_217dp = 0x7f07011a;

		public static int dimens_218dp = 0x7f07011b;

		public static int dimens_219dp = 0x7f07011c;

		public static int dimens_21dp = 0x7f07011d;

		public static int dimens_220dp = 0x7f07011e;

		public static int dimens_221dp = 0x7f07011f;

		public static int dimens_222dp = 0x7f070120;

		public static int dimens_223dp = 0x7f070121;

		public static int dimens_224dp = 0x7f070122;

		public static int dimens_225dp = 0x7f070123;

		public static int dimens_226dp = 0x7f070124;

		public static int dimens_227dp = 0x7f070125;

		public static int dimens_228dp = 0x7f070126;

		public static int dimens_229dp = 0x7f070127;

		public static int dimens_22dp = 0x7f070128;

		public static int dimens_230dp = 0x7f070129;

		public static int dimens_231dp = 0x7f07012a;

		public static int dimens_232dp = 0x7f07012b;

		public static int dimens_233dp = 0x7f07012c;

		public static int dimens_234dp = 0x7f07012d;

		public static int dimens_235dp = 0x7f07012e;

		public static int dimens_236dp = 0x7f07012f;

		public static int dimens_237dp = 0x7f070130;

		public static int dimens_238dp = 0x7f070131;

		public static int dimens_239dp = 0x7f070132;

		public static int dimens_23dp = 0x7f070133;

		public static int dimens_240dp = 0x7f070134;

		public static int dimens_241dp = 0x7f070135;

		public static int dimens_242dp = 0x7f070136;

		public static int dimens_243dp = 0x7f070137;

		public static int dimens_244dp = 0x7f070138;

		public static int dimens_245dp = 0x7f070139;

		public static int dimens_246dp = 0x7f07013a;

		public static int dimens_247dp = 0x7f07013b;

		public static int dimens_248dp = 0x7f07013c;

		public static int dimens_249dp = 0x7f07013d;

		public static int dimens_24dp = 0x7f07013e;

		public static int dimens_250dp = 0x7f07013f;

		public static int dimens_251dp = 0x7f070140;

		public static int dimens_252dp = 0x7f070141;

		public static int dimens_253dp = 0x7f070142;

		public static int dimens_254dp = 0x7f070143;

		public static int dimens_255dp = 0x7f070144;

		public static int dimens_256dp = 0x7f070145;

		public static int dimens_257dp = 0x7f070146;

		public static int dimens_258dp = 0x7f070147;

		public static int dimens_259dp = 0x7f070148;

		public static int dimens_25dp = 0x7f070149;

		public static int dimens_260dp = 0x7f07014a;

		public static int dimens_261dp = 0x7f07014b;

		public static int dimens_262dp = 0x7f07014c;

		public static int dimens_263dp = 0x7f07014d;

		public static int dimens_264dp = 0x7f07014e;

		public static int dimens_265dp = 0x7f07014f;

		public static int dimens_266dp = 0x7f070150;

		public static int dimens_267dp = 0x7f070151;

		public static int dimens_268dp = 0x7f070152;

		public static int dimens_269dp = 0x7f070153;

		public static int dimens_26dp = 0x7f070154;

		public static int dimens_270dp = 0x7f070155;

		public static int dimens_271dp = 0x7f070156;

		public static int dimens_272dp = 0x7f070157;

		public static int dimens_273dp = 0x7f070158;

		public static int dimens_274dp = 0x7f070159;

		public static int dimens_275dp = 0x7f07015a;

		public static int dimens_276dp = 0x7f07015b;

		public static int dimens_277dp = 0x7f07015c;

		public static int dimens_278dp = 0x7f07015d;

		public static int dimens_279dp = 0x7f07015e;

		public static int dimens_27dp = 0x7f07015f;

		public static int dimens_280dp = 0x7f070160;

		public static int dimens_281dp = 0x7f070161;

		public static int dimens_282dp = 0x7f070162;

		public static int dimens_283dp = 0x7f070163;

		public static int dimens_284dp = 0x7f070164;

		public static int dimens_285dp = 0x7f070165;

		public static int dimens_286dp = 0x7f070166;

		public static int dimens_287dp = 0x7f070167;

		public static int dimens_288dp = 0x7f070168;

		public static int dimens_289dp = 0x7f070169;

		public static int dimens_28dp = 0x7f07016a;

		public static int dimens_290dp = 0x7f07016b;

		public static int dimens_291dp = 0x7f07016c;

		public static int dimens_292dp = 0x7f07016d;

		public static int dimens_293dp = 0x7f07016e;

		public static int dimens_294dp = 0x7f07016f;

		public static int dimens_295dp = 0x7f070170;

		public static int dimens_296dp = 0x7f070171;

		public static int dimens_297dp = 0x7f070172;

		public static int dimens_298dp = 0x7f070173;

		public static int dimens_299dp = 0x7f070174;

		public static int dimens_29dp = 0x7f070175;

		public static int dimens_2dp = 0x7f070176;

		public static int dimens_300dp = 0x7f070177;

		public static int dimens_301dp = 0x7f070178;

		public static int dimens_302dp = 0x7f070179;

		public static int dimens_303dp = 0x7f07017a;

		public static int dimens_304dp = 0x7f07017b;

		public static int dimens_305dp = 0x7f07017c;

		public static int dimens_306dp = 0x7f07017d;

		public static int dimens_307dp = 0x7f07017e;

		public static int dimens_308dp = 0x7f07017f;

		public static int dimens_309dp = 0x7f070180;

		public static int dimens_30dp = 0x7f070181;

		public static int dimens_310dp = 0x7f070182;

		public static int dimens_311dp = 0x7f070183;

		public static int dimens_312dp = 0x7f070184;

		public static int dimens_313dp = 0x7f070185;

		public static int dimens_314dp = 0x7f070186;

		public static int dimens_315dp = 0x7f070187;

		public static int dimens_316dp = 0x7f070188;

		public static int dimens_317dp = 0x7f070189;

		public static int dimens_318dp = 0x7f07018a;

		public static int dimens_319dp = 0x7f07018b;

		public static int dimens_31dp = 0x7f07018c;

		public static int dimens_320dp = 0x7f07018d;

		public static int dimens_321dp = 0x7f07018e;

		public static int dimens_322dp = 0x7f07018f;

		public static int dimens_323dp = 0x7f070190;

		public static int dimens_324dp = 0x7f070191;

		public static int dimens_325dp = 0x7f070192;

		public static int dimens_326dp = 0x7f070193;

		public static int dimens_327dp = 0x7f070194;

		public static int dimens_328dp = 0x7f070195;

		public static int dimens_329dp = 0x7f070196;

		public static int dimens_32dp = 0x7f070197;

		public static int dimens_330dp = 0x7f070198;

		public static int dimens_331dp = 0x7f070199;

		public static int dimens_332dp = 0x7f07019a;

		public static int dimens_333dp = 0x7f07019b;

		public static int dimens_334dp = 0x7f07019c;

		public static int dimens_335dp = 0x7f07019d;

		public static int dimens_336dp = 0x7f07019e;

		public static int dimens_337dp = 0x7f07019f;

		public static int dimens_338dp = 0x7f0701a0;

		public static int dimens_339dp = 0x7f0701a1;

		public static int dimens_33dp = 0x7f0701a2;

		public static int dimens_340dp = 0x7f0701a3;

		public static int dimens_341dp = 0x7f0701a4;

		public static int dimens_342dp = 0x7f0701a5;

		public static int dimens_343dp = 0x7f0701a6;

		public static int dimens_344dp = 0x7f0701a7;

		public static int dimens_345dp = 0x7f0701a8;

		public static int dimens_346dp = 0x7f0701a9;

		public static int dimens_347dp = 0x7f0701aa;

		public static int dimens_348dp = 0x7f0701ab;

		public static int dimens_349dp = 0x7f0701ac;

		public static int dimens_34dp = 0x7f0701ad;

		public static int dimens_350dp = 0x7f0701ae;

		public static int dimens_351dp = 0x7f0701af;

		public static int dimens_352dp = 0x7f0701b0;

		public static int dimens_353dp = 0x7f0701b1;

		public static int dimens_354dp = 0x7f0701b2;

		public static int dimens_355dp = 0x7f0701b3;

		public static int dimens_356dp = 0x7f0701b4;

		public static int dimens_357dp = 0x7f0701b5;

		public static int dimens_358dp = 0x7f0701b6;

		public static int dimens_359dp = 0x7f0701b7;

		public static int dimens_35dp = 0x7f0701b8;

		public static int dimens_360dp = 0x7f0701b9;

		public static int dimens_361dp = 0x7f0701ba;

		public static int dimens_362dp = 0x7f0701bb;

		public static int dimens_363dp = 0x7f0701bc;

		public static int dimens_364dp = 0x7f0701bd;

		public static int dimens_365dp = 0x7f0701be;

		public static int dimens_366dp = 0x7f0701bf;

		public static int dimens_367dp = 0x7f0701c0;

		public static int dimens_368dp = 0x7f0701c1;

		public static int dimens_369dp = 0x7f0701c2;

		public static int dimens_36dp = 0x7f0701c3;

		public static int dimens_370dp = 0x7f0701c4;

		public static int dimens_371dp = 0x7f0701c5;

		public static int dimens_372dp = 0x7f0701c6;

		public static int dimens_373dp = 0x7f0701c7;

		public static int dimens_374dp = 0x7f0701c8;

		public static int dimens_375dp = 0x7f0701c9;

		public static int dimens_376dp = 0x7f0701ca;

		public static int dimens_377dp = 0x7f0701cb;

		public static int dimens_378dp = 0x7f0701cc;

		public static int dimens_379dp = 0x7f0701cd;

		public static int dimens_37dp = 0x7f0701ce;

		public static int dimens_380dp = 0x7f0701cf;

		public static int dimens_381dp = 0x7f0701d0;

		public static int dimens_382dp = 0x7f0701d1;

		public static int dimens_383dp = 0x7f0701d2;

		public static int dimens_384dp = 0x7f0701d3;

		public static int dimens_385dp = 0x7f0701d4;

		public static int dimens_386dp = 0x7f0701d5;

		public static int dimens_387dp = 0x7f0701d6;

		public static int dimens_388dp = 0x7f0701d7;

		public static int dimens_389dp = 0x7f0701d8;

		public static int dimens_38dp = 0x7f0701d9;

		public static int dimens_390dp = 0x7f0701da;

		public static int dimens_391dp = 0x7f0701db;

		public static int dimens_392dp = 0x7f0701dc;

		public static int dimens_393dp = 0x7f0701dd;

		public static int dimens_394dp = 0x7f0701de;

		public static int dimens_395dp = 0x7f0701df;

		public static int dimens_396dp = 0x7f0701e0;

		public static int dimens_397dp = 0x7f0701e1;

		public static int dimens_398dp = 0x7f0701e2;

		public static int dimens_399dp = 0x7f0701e3;

		public static int dimens_39dp = 0x7f0701e4;

		public static int dimens_3dp = 0x7f0701e5;

		public static int dimens_400dp = 0x7f0701e6;

		public static int dimens_401dp = 0x7f0701e7;

		public static int dimens_402dp = 0x7f0701e8;

		public static int dimens_403dp = 0x7f0701e9;

		public static int dimens_404dp = 0x7f0701ea;

		public static int dimens_405dp = 0x7f0701eb;

		public static int dimens_406dp = 0x7f0701ec;

		public static int dimens_407dp = 0x7f0701ed;

		public static int dimens_408dp = 0x7f0701ee;

		public static int dimens_409dp = 0x7f0701ef;

		public static int dimens_40dp = 0x7f0701f0;

		public static int dimens_410dp = 0x7f0701f1;

		public static int dimens_411dp = 0x7f0701f2;

		public static int dimens_412dp = 0x7f0701f3;

		public static int dimens_413dp = 0x7f0701f4;

		public static int dimens_414dp = 0x7f0701f5;

		public static int dimens_415dp = 0x7f0701f6;

		public static int dimens_416dp = 0x7f0701f7;

		public static int dimens_417dp = 0x7f0701f8;

		public static int dimens_418dp = 0x7f0701f9;

		public static int dimens_419dp = 0x7f0701fa;

		public static int dimens_41dp = 0x7f0701fb;

		public static int dimens_420dp = 0x7f0701fc;

		public static int dimens_421dp = 0x7f0701fd;

		public static int dimens_422dp = 0x7f0701fe;

		public static int dimens_423dp = 0x7f0701ff;

		public static int dimens_424dp = 0x7f070200;

		public static int dimens_425dp = 0x7f070201;

		public static int dimens_426dp = 0x7f070202;

		public static int dimens_427dp = 0x7f070203;

		public static int dimens_428dp = 0x7f070204;

		public static int dimens_429dp = 0x7f070205;

		public static int dimens_42dp = 0x7f070206;

		public static int dimens_430dp = 0x7f070207;

		public static int dimens_431dp = 0x7f070208;

		public static int dimens_432dp = 0x7f070209;

		public static int dimens_433dp = 0x7f07020a;

		public static int dimens_434dp = 0x7f07020b;

		public static int dimens_435dp = 0x7f07020c;

		public static int dimens_436dp = 0x7f07020d;

		public static int dimens_437dp = 0x7f07020e;

		public static int dimens_438dp = 0x7f07020f;

		public static int dimens_439dp = 0x7f070210;

		public static int dimens_43dp = 0x7f070211;

		public static int dimens_440dp = 0x7f070212;

		public static int dimens_441dp = 0x7f070213;

		public static int dimens_442dp = 0x7f070214;

		public static int dimens_443dp = 0x7f070215;

		public static int dimens_444dp = 0x7f070216;

		public static int dimens_445dp = 0x7f070217;

		public static int dimens_446dp = 0x7f070218;

		public static int dimens_447dp = 0x7f070219;

		public static int dimens_448dp = 0x7f07021a;

		public static int dimens_449dp = 0x7f07021b;

		public static int dimens_44dp = 0x7f07021c;

		public static int dimens_450dp = 0x7f07021d;

		public static int dimens_451dp = 0x7f07021e;

		public static int dimens_452dp = 0x7f07021f;

		public static int dimens_453dp = 0x7f070220;

		public static int dimens_454dp = 0x7f070221;

		public static int dimens_455dp = 0x7f070222;

		public static int dimens_456dp = 0x7f070223;

		public static int dimens_457dp = 0x7f070224;

		public static int dimens_458dp = 0x7f070225;

		public static int dimens_459dp = 0x7f070226;

		public static int dimens_45dp = 0x7f070227;

		public static int dimens_460dp = 0x7f070228;

		public static int dimens_461dp = 0x7f070229;

		public static int dimens_462dp = 0x7f07022a;

		public static int dimens_463dp = 0x7f07022b;

		public static int dimens_464dp = 0x7f07022c;

		public static int dimens_465dp = 0x7f07022d;

		public static int dimens_466dp = 0x7f07022e;

		public static int dimens_467dp = 0x7f07022f;

		public static int dimens_468dp = 0x7f070230;

		public static int dimens_469dp = 0x7f070231;
	}
}
