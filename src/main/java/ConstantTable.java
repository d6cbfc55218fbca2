/**
 * Static table of int values; each entry is built at runtime from string lengths, XOR, sums and
 * shifts rather than written as a literal.
 */
public final class ConstantTable {
   private static int[] constants;
   
   /**
    * Must run before any read of constants, since the field stays null until then and indexing it
    * throws NullPointerException; calling it again replaces the whole array with a fresh one.
    */
   private static void initDecodeKeys() {
      // The char literal 'Õ' widens to int 213, so valid indices are 0 to 212, the last one
      // assigned below; writing index 213 or beyond throws ArrayIndexOutOfBoundsException.
      constants = new int['Õ'];
      // Each " " string has length 1 and each "   " has length 3, so this is 3 << 3 = 24.
      constants[0] = "   ".length() << "   ".length();
      // Both XORs give 15, and 15 & ~15 is 0.
      constants[1] = (4 ^ 11) & ~(74 ^ 69);
      constants[2] = " ".length() << " ".length();
      // Shift binds looser than + and -, so the whole sum is shifted: 1664736 + 1489708 - 2979267
      // + 2453692 = 2628869, and 2628869 << 1 = 5257738.
      constants[3] = 1664736 + 1489708 - 2979267 + 2453692 << " ".length();
      constants[4] = " ".length();
      constants[5] = 247632 + 685704 - 257589 + 425152 << "   ".length();
      constants[6] = 272 + 633 - 565 + 659;
      constants[7] = 171 ^ 176;
      constants[8] = 36 ^ 41;
      constants[9] = "   ".length();
      constants[10] = (178 ^ 187) << "   ".length();
      // The inner shift evaluates first, so this is 1 << (1 << 1) = 1 << 2 = 4.
      constants[11] = " ".length() << (" ".length() << " ".length());
      constants[12] = 6 ^ 93;
      constants[13] = 75 ^ 78;
      constants[14] = (157 ^ 178) << " ".length();
      constants[15] = "   ".length() << " ".length();
      constants[16] = 104 ^ 1;
      constants[17] = 40 ^ 47;
      constants[18] = (16 ^ 41) << " ".length();
      constants[19] = " ".length() << "   ".length();
      constants[20] = 91 ^ 38;
      constants[21] = 206 ^ 199;
      constants[22] = 27 + 28 - -19 + 83;
      constants[23] = (50 ^ 55) << " ".length();
      constants[24] = 27 + 83 - -24 + 5;
      constants[25] = 190 ^ 181;
      constants[26] = 122 ^ 11;
      constants[27] = "   ".length() << (" ".length() << " ".length());
      constants[28] = (93 ^ 88) << (" ".length() << (" ".length() << " ".length()));
      constants[29] = (124 ^ 121) << (" ".length() << " ".length());
      constants[30] = 25 ^ 12;
      constants[31] = 52 ^ 37;
      constants[32] = (51 ^ 56) << " ".length();
      constants[33] = " ".length() << (12 ^ 9);
      constants[34] = (66 ^ 81) << " ".length();
      constants[35] = 75 ^ 96;
      constants[36] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[37] = 157 ^ 164;
      constants[38] = (105 ^ 110) << " ".length();
      constants[39] = 59 ^ 52;
      constants[40] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[41] = (187 ^ 178) << " ".length();
      constants[42] = 23 ^ 4;
      constants[43] = (100 ^ 121) << " ".length();
      constants[44] = 76 ^ 91;
      constants[45] = 117 ^ 48;
      constants[46] = 12 ^ 21;
      constants[47] = 178 ^ 137;
      constants[48] = (90 ^ 83) << (" ".length() << " ".length());
      constants[49] = (154 ^ 151) << " ".length();
      constants[50] = (107 ^ 108) << (" ".length() << " ".length());
      constants[51] = (205 ^ 194) << (" ".length() << " ".length());
      constants[52] = 15 ^ 18;
      constants[53] = (179 ^ 188) << " ".length();
      constants[54] = 121 ^ 102;
      constants[55] = 30 ^ 35;
      constants[56] = 64 ^ 97;
      constants[57] = (178 ^ 163) << " ".length();
      constants[58] = 2 ^ 33;
      constants[59] = (113 ^ 80) << " ".length();
      constants[60] = 25 ^ 60;
      constants[61] = 207 ^ 140;
      constants[62] = (37 ^ 52) << (" ".length() << " ".length());
      constants[63] = 84 ^ 115;
      constants[64] = (113 ^ 102) << " ".length();
      constants[65] = (28 ^ 25) << "   ".length();
      constants[66] = 129 ^ 192;
      constants[67] = 10 ^ 35;
      constants[68] = (82 ^ 71) << " ".length();
      constants[69] = (4 ^ 27) << " ".length();
      constants[70] = (121 ^ 114) << (" ".length() << " ".length());
      constants[71] = 103 ^ 74;
      constants[72] = 178 ^ 135;
      constants[73] = 110 ^ 81;
      constants[74] = 167 ^ 136;
      constants[75] = (121 ^ 96) << " ".length();
      constants[76] = 11 ^ 58;
      constants[77] = 49 ^ 2;
      constants[78] = (28 ^ 17) << (" ".length() << " ".length());
      constants[79] = " ".length() << ("   ".length() << " ".length());
      constants[80] = (47 ^ 52) << " ".length();
      constants[81] = 75 ^ 124;
      constants[82] = (94 ^ 89) << "   ".length();
      constants[83] = (190 ^ 157) << " ".length();
      constants[84] = 223 ^ 152;
      constants[85] = 57 ^ 112;
      constants[86] = (83 ^ 118) << " ".length();
      constants[87] = 107 ^ 32;
      constants[88] = (158 ^ 141) << (" ".length() << " ".length());
      constants[89] = 231 ^ 170;
      constants[90] = (36 ^ 3) << " ".length();
      constants[91] = 205 ^ 130;
      constants[92] = 94 ^ 15;
      constants[93] = (50 ^ 27) << " ".length();
      constants[94] = 205 ^ 158;
      constants[95] = (11 ^ 30) << (" ".length() << " ".length());
      constants[96] = 113 ^ 36;
      constants[97] = (153 ^ 178) << " ".length();
      constants[98] = 49 ^ 102;
      constants[99] = (145 ^ 154) << "   ".length();
      constants[100] = 18 ^ 75;
      constants[101] = (41 ^ 4) << " ".length();
      constants[102] = (68 ^ 83) << (" ".length() << " ".length());
      constants[103] = 120 ^ 37;
      constants[104] = 15 ^ 80;
      constants[105] = "   ".length() << (111 ^ 106);
      constants[106] = 64 ^ 33;
      constants[107] = (144 ^ 161) << " ".length();
      constants[108] = 5 ^ 102;
      constants[109] = (105 ^ 102) << "   ".length();
      constants[110] = 240 ^ 149;
      constants[111] = (144 ^ 137) << (" ".length() << " ".length());
      constants[112] = (176 ^ 131) << " ".length();
      constants[113] = 202 ^ 173;
      constants[114] = (131 ^ 142) << "   ".length();
      constants[115] = (163 ^ 188) << (" ".length() << " ".length());
      constants[116] = 228 ^ 143;
      constants[117] = (104 ^ 93) << " ".length();
      constants[118] = (166 ^ 189) << (" ".length() << " ".length());
      constants[119] = 21 ^ 120;
      constants[120] = (75 ^ 124) << " ".length();
      constants[121] = 111 ^ 0;
      constants[122] = (82 ^ 85) << (" ".length() << (" ".length() << " ".length()));
      constants[123] = 252 ^ 143;
      constants[124] = (162 ^ 191) << (" ".length() << " ".length());
      constants[125] = 18 ^ 103;
      constants[126] = (80 ^ 107) << " ".length();
      constants[127] = 219 ^ 172;
      constants[128] = 196 ^ 189;
      constants[129] = (37 ^ 24) << " ".length();
      constants[130] = 77 ^ 54;
      constants[131] = (65 ^ 126) << " ".length();
      constants[132] = 69 + 94 - 154 + 118;
      constants[133] = " ".length() << (72 ^ 79);
      constants[134] = 20 + 59 - 63 + 113;
      constants[135] = (200 ^ 137) << " ".length();
      constants[136] = 66 + 110 - 137 + 92;
      constants[137] = (159 ^ 190) << (" ".length() << " ".length());
      constants[138] = 107 + 87 - 111 + 50;
      constants[139] = (119 ^ 52) << " ".length();
      constants[140] = (203 ^ 142) << " ".length();
      constants[141] = 22 + 97 - 65 + 81;
      constants[142] = (55 ^ 38) << "   ".length();
      constants[143] = 1 + 26 - -60 + 50;
      constants[144] = (84 ^ 119) << (" ".length() << " ".length());
      constants[145] = 59 + 58 - 104 + 128;
      constants[146] = (54 ^ 113) << " ".length();
      constants[147] = 39 + 41 - 20 + 83;
      constants[148] = (9 ^ 0) << (" ".length() << (" ".length() << " ".length()));
      constants[149] = 34 + 126 - 107 + 92;
      constants[150] = (82 ^ 27) << " ".length();
      constants[151] = 71 + 85 - 27 + 18;
      constants[152] = (120 ^ 93) << (" ".length() << " ".length());
      constants[153] = 19 + 146 - 144 + 128;
      constants[154] = (80 ^ 27) << " ".length();
      constants[155] = 1 + 85 - 56 + 121;
      constants[156] = (139 ^ 152) << "   ".length();
      constants[157] = 138 + 78 - 78 + 15;
      constants[158] = (255 ^ 178) << " ".length();
      constants[159] = 50 + 33 - -61 + 11;
      constants[160] = (171 ^ 140) << (" ".length() << " ".length());
      constants[161] = (89 ^ 22) << " ".length();
      constants[162] = 79 + 135 - 68 + 13;
      constants[163] = 58 + 154 - 193 + 148;
      constants[164] = 112 + 12 - 9 + 56;
      constants[165] = 115 + 41 - 64 + 83;
      constants[166] = (52 ^ 33) << "   ".length();
      constants[167] = (184 ^ 147) << (" ".length() << " ".length());
      constants[168] = 21 + 167 - 86 + 67;
      constants[169] = 106 + 29 - 18 + 56;
      constants[170] = (8 ^ 93) << " ".length();
      constants[171] = (45 ^ 122) << " ".length();
      // One of the few negative entries, -1; index 189 holds -2 and index 197 holds -(236 + 269 -
      // 231 + 239) = -513.
      constants[172] = -" ".length();
      // Nested shifts give a single set bit, for example 87 ^ 92 = 11 at index 176, so that entry
      // is 1 << 11 = 2048.
      constants[173] = (33 ^ 36) << (31 ^ 26);
      constants[174] = " ".length() << ((70 ^ 67) << " ".length());
      constants[175] = " ".length() << ("   ".length() << (" ".length() << " ".length()));
      constants[176] = " ".length() << (87 ^ 92);
      constants[177] = " ".length() << (" ".length() << "   ".length());
      constants[178] = " ".length() << (129 ^ 140);
      constants[179] = " ".length() << ((174 ^ 169) << " ".length());
      // Innermost first: 1 << 1 = 2, 1 << 2 = 4, 1 << 4 = 16, so this is 1 << 16 = 65536.
      constants[180] = " ".length() << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[181] = " ".length() << (87 ^ 88);
      constants[182] = " ".length() << (65 ^ 80);
      // 2041739 + 11398506 - 4028930 + 7365900 = 16777215; every intermediate stays within int
      // range.
      constants[183] = " ".length() << ((59 ^ 50) << " ".length());
      constants[184] = " ".length() << (11 ^ 24);
      constants[185] = (222 ^ 199) << "   ".length();
      constants[186] = (160 ^ 159) << "   ".length();
      constants[187] = " ".length() << (33 ^ 40);
      constants[188] = (80 ^ 91) << (" ".length() << (" ".length() << " ".length()));
      constants[189] = -"  ".length();
      constants[190] = 2041739 + 11398506 - 4028930 + 7365900;
      constants[191] = 232 + 238 - 350 + 135;
      constants[192] = 1624597 + 15093430 - 6321642 + 6315550;
      constants[193] = 23880 + 50273 - 45331 + 36713;
      // The sum 188 + 246 - 265 + 86 = 255 is shifted as a whole by 1 << (1 << (1 << 1)) = 16,
      // giving 255 << 16 = 16711680.
      constants[194] = 188 + 246 - 265 + 86 << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[195] = 151 + 193 - 342 + 253 << (" ".length() << "   ".length());
      constants[196] = (224 ^ 157) << "   ".length();
      constants[197] = -(236 + 269 - 231 + 239);
      constants[198] = 56 + 120 - 20 + 19 << (" ".length() << " ".length());
      constants[199] = (192 ^ 199) << ("   ".length() << "   ".length());
      constants[200] = (134 ^ 137) << ((171 ^ 174) << (" ".length() << " ".length()));
      constants[201] = (67 ^ 70) << ("   ".length() << "   ".length());
      constants[202] = " ".length() << (103 ^ 114);
      constants[203] = " ".length() << (25 ^ 2);
      constants[204] = (101 ^ 124) << ("   ".length() << "   ".length());
      constants[205] = "   ".length() << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[206] = " ".length() << ((24 ^ 29) << (" ".length() << " ".length()));
      constants[207] = (57 ^ 60) << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[208] = "   ".length() << (118 ^ 103);
      constants[209] = 14 + 24 - 22 + 229 << " ".length();
      constants[210] = 7102 + 2576 - 2869 + 1384 << " ".length();
      constants[211] = (83 ^ 92) << (" ".length() << (" ".length() << " ".length()));
      constants[212] = 2728 + 405 - 2841 + 3041 << " ".length();
   }

   // Throws any Throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so no ClassCastException occurs here and the same
      // object propagates unwrapped; a null argument makes the throw raise NullPointerException
      // instead.
      throw (T)thrown;
   }
}
