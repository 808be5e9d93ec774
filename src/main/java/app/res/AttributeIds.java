/*
 * Holds two groups of shared static data: int fields whose values are zero-based positions, and
 * int arrays of ids, each array sorted in strictly ascending order with no repeated id. The class
 * declares no methods and, being abstract, cannot be created with new, so everything is reached
 * through the class name. All values are set once when the class is first initialized, but nothing
 * is final. Any code that reassigns a field or overwrites an array element therefore changes what
 * every later reader sees. A position field is meaningful for an array only while its value is
 * below that array's length.
 */
package app.res;

/**
 * Styleable attribute indices and the attribute id arrays they index into.
 */
public abstract class AttributeIds {
    /**
     * These index fields are ordinary static ints rather than compile-time constants, so they
     * cannot serve as switch case labels or annotation values. Reading one always fetches its
     * current value instead of a copy fixed at build time. Every value here is zero or greater,
     * and a field holding n reaches only arrays with more than n entries. For example, attr1 = 10
     * needs at least 11 entries, which styleable4 (28 entries) has and styleable1 (9 entries) does
     * not.
     */
    public static int attr1 = 10;
    /**
     * attr2 to attr4 all hold 0, and 0 recurs throughout. A value is a slot number inside some
     * array, not a unique key, so equal values never imply that two fields name the same id:
     * styleable2[0] is 2130969871 while styleable3[0] is 2130969456.
     */
    public static int attr2 = 0;
    public static int attr3 = 0;
    public static int attr4 = 0;
    public static int attr5 = 14;
    public static int attr6 = 9;
    /**
     * At 43 this value needs an array of at least 44 entries. Only styleable10, whose 44 entries
     * end at index 43, and styleable75 are that long.
     */
    public static int attr7 = 43;
    public static int attr8 = 11;
    public static int attr9 = 1;
    public static int attr10 = 1;
    public static int attr11 = 1;
    public static int attr12 = 0;
    public static int attr13 = 15;
    /**
     * 44 is one past the last slot of styleable10, which leaves styleable75 as the only array long
     * enough. The same holds for every value from 44 up to 74.
     */
    public static int attr14 = 44;
    public static int attr15 = 12;
    public static int attr16 = 3;
    public static int attr17 = 2;
    public static int attr18 = 1;
    public static int attr19 = 16;
    public static int attr20 = 0;
    public static int attr21 = 45;
    public static int attr22 = 13;
    public static int attr23 = 4;
    public static int attr24 = 3;
    public static int attr25 = 0;
    public static int attr26 = 17;
    public static int attr27 = 46;
    public static int attr28 = 14;
    public static int attr29 = 5;
    public static int attr30 = 4;
    public static int attr31 = 2;
    public static int attr32 = 18;
    public static int attr33 = 47;
    public static int attr34 = 15;
    public static int attr35 = 6;
    public static int attr36 = 5;
    public static int attr37 = 4;
    public static int attr38 = 0;
    public static int attr39 = 19;
    public static int attr40 = 48;
    public static int attr41 = 16;
    public static int attr42 = 7;
    public static int attr43 = 6;
    public static int attr44 = 7;
    public static int attr45 = 1;
    public static int attr46 = 20;
    public static int attr47 = 49;
    public static int attr48 = 17;
    public static int attr49 = 8;
    public static int attr50 = 7;
    public static int attr51 = 0;
    public static int attr52 = 2;
    public static int attr53 = 21;
    public static int attr54 = 0;
    public static int attr55 = 50;
    public static int attr56 = 18;
    public static int attr57 = 9;
    public static int attr58 = 8;
    public static int attr59 = 1;
    public static int attr60 = 1;
    public static int attr61 = 3;
    public static int attr62 = 22;
    public static int attr63 = 51;
    public static int attr64 = 19;
    public static int attr65 = 10;
    public static int attr66 = 9;
    public static int attr67 = 2;
    public static int attr68 = 2;
    public static int attr69 = 4;
    public static int attr70 = 23;
    public static int attr71 = 0;
    public static int attr72 = 52;
    public static int attr73 = 20;
    public static int attr74 = 11;
    public static int attr75 = 10;
    public static int attr76 = 3;
    public static int attr77 = 3;
    public static int attr78 = 1;
    public static int attr79 = 53;
    public static int attr80 = 21;
    public static int attr81 = 12;
    public static int attr82 = 11;
    public static int attr83 = 4;
    public static int attr84 = 4;
    public static int attr85 = 0;
    public static int attr86 = 2;
    public static int attr87 = 54;
    public static int attr88 = 22;
    public static int attr89 = 13;
    public static int attr90 = 12;
    public static int attr91 = 5;
    public static int attr92 = 5;
    public static int attr93 = 1;
    public static int attr94 = 3;
    public static int attr95 = 55;
    public static int attr96 = 23;
    public static int attr97 = 14;
    public static int attr98 = 13;
    public static int attr99 = 6;
    public static int attr100 = 7;
    public static int attr101 = 2;
    public static int attr102 = 4;
    public static int attr103 = 56;
    public static int attr104 = 24;
    public static int attr105 = 15;
    public static int attr106 = 14;
    public static int attr107 = 8;
    public static int attr108 = 5;
    public static int attr109 = 57;
    public static int attr110 = 25;
    public static int attr111 = 16;
    public static int attr112 = 15;
    public static int attr113 = 0;
    public static int attr114 = 9;
    public static int attr115 = 0;
    public static int attr116 = 0;
    public static int attr117 = 6;
    public static int attr118 = 58;
    public static int attr119 = 26;
    public static int attr120 = 17;
    public static int attr121 = 16;
    public static int attr122 = 1;
    public static int attr123 = 10;
    public static int attr124 = 1;
    public static int attr125 = 7;
    public static int attr126 = 59;
    public static int attr127 = 27;
    public static int attr128 = 18;
    public static int attr129 = 17;
    public static int attr130 = 2;
    public static int attr131 = 2;
    public static int attr132 = 8;
    public static int attr133 = 60;
    public static int attr134 = 19;
    public static int attr135 = 18;
    public static int attr136 = 3;
    public static int attr137 = 0;
    public static int attr138 = 9;
    public static int attr139 = 61;
    public static int attr140 = 20;
    public static int attr141 = 19;
    public static int attr142 = 4;
    public static int attr143 = 1;
    public static int attr144 = 0;
    public static int attr145 = 0;
    public static int attr146 = 10;
    public static int attr147 = 62;
    public static int attr148 = 21;
    public static int attr149 = 20;
    public static int attr150 = 5;
    public static int attr151 = 2;
    public static int attr152 = 1;
    public static int attr153 = 11;
    public static int attr154 = 65;
    public static int attr155 = 0;
    public static int attr156 = 22;
    public static int attr157 = 21;
    public static int attr158 = 6;
    public static int attr159 = 3;
    public static int attr160 = 2;
    public static int attr161 = 12;
    public static int attr162 = 66;
    public static int attr163 = 2;
    public static int attr164 = 23;
    public static int attr165 = 22;
    public static int attr166 = 7;
    public static int attr167 = 4;
    public static int attr168 = 3;
    public static int attr169 = 13;
    public static int attr170 = 67;
    public static int attr171 = 24;
    public static int attr172 = 23;
    public static int attr173 = 8;
    public static int attr174 = 5;
    public static int attr175 = 4;
    public static int attr176 = 0;
    public static int attr177 = 14;
    public static int attr178 = 68;
    public static int attr179 = 0;
    public static int attr180 = 25;
    public static int attr181 = 24;
    public static int attr182 = 9;
    public static int attr183 = 6;
    public static int attr184 = 1;
    public static int attr185 = 15;
    public static int attr186 = 69;
    public static int attr187 = 1;
    public static int attr188 = 26;
    public static int attr189 = 25;
    public static int attr190 = 10;
    public static int attr191 = 7;
    public static int attr192 = 0;
    public static int attr193 = 2;
    public static int attr194 = 16;
    public static int attr195 = 70;
    public static int attr196 = 2;
    public static int attr197 = 27;
    public static int attr198 = 26;
    public static int attr199 = 11;
    public static int attr200 = 8;
    public static int attr201 = 1;
    public static int attr202 = 3;
    public static int attr203 = 17;
    public static int attr204 = 71;
    public static int attr205 = 0;
    public static int attr206 = 3;
    public static int attr207 = 28;
    public static int attr208 = 27;
    public static int attr209 = 12;
    public static int attr210 = 9;
    public static int attr211 = 2;
    public static int attr212 = 4;
    public static int attr213 = 18;
    public static int attr214 = 72;
    public static int attr215 = 1;
    public static int attr216 = 4;
    public static int attr217 = 29;
    public static int attr218 = 28;
    public static int attr219 = 13;
    public static int attr220 = 3;
    public static int attr221 = 5;
    public static int attr222 = 19;
    public static int attr223 = 73;
    public static int attr224 = 2;
    /**
     * 74 is the largest value in the class and the final slot of styleable75, whose 75 entries run
     * from index 0 to 74, so styleable75[74] is 2130969902. A larger value would be out of range
     * for every array here and would throw ArrayIndexOutOfBoundsException on access.
     */
    public static int attr225 = 5;
    /**
     * From attr233 to attr400 no value exceeds 43, which attr325 reaches, so each of these fields
     * is below the 44-entry length of styleable10.
     */
    public static int attr226 = 30;
    public static int attr227 = 29;
    public static int attr228 = 14;
    public static int attr229 = 4;
    public static int attr230 = 6;
    public static int attr231 = 20;
    public static int attr232 = 74;
    public static int attr233 = 3;
    public static int attr234 = 6;
    public static int attr235 = 31;
    public static int attr236 = 30;
    public static int attr237 = 15;
    public static int attr238 = 0;
    public static int attr239 = 5;
    public static int attr240 = 7;
    public static int attr241 = 21;
    public static int attr242 = 4;
    public static int attr243 = 7;
    public static int attr244 = 32;
    public static int attr245 = 31;
    public static int attr246 = 16;
    public static int attr247 = 1;
    public static int attr248 = 6;
    public static int attr249 = 8;
    public static int attr250 = 22;
    public static int attr251 = 0;
    public static int attr252 = 5;
    public static int attr253 = 8;
    public static int attr254 = 33;
    public static int attr255 = 32;
    public static int attr256 = 17;
    public static int attr257 = 2;
    public static int attr258 = 7;
    public static int attr259 = 9;
    public static int attr260 = 23;
    public static int attr261 = 1;
    public static int attr262 = 6;
    public static int attr263 = 9;
    public static int attr264 = 34;
    public static int attr265 = 18;
    public static int attr266 = 3;
    public static int attr267 = 8;
    public static int attr268 = 24;
    public static int attr269 = 2;
    public static int attr270 = 7;
    public static int attr271 = 10;
    public static int attr272 = 35;
    public static int attr273 = 0;
    public static int attr274 = 19;
    public static int attr275 = 4;
    public static int attr276 = 9;
    public static int attr277 = 25;
    public static int attr278 = 8;
    public static int attr279 = 11;
    public static int attr280 = 36;
    public static int attr281 = 1;
    public static int attr282 = 20;
    public static int attr283 = 6;
    public static int attr284 = 10;
    public static int attr285 = 2;
    public static int attr286 = 26;
    public static int attr287 = 12;
    public static int attr288 = 37;
    public static int attr289 = 21;
    public static int attr290 = 7;
    public static int attr291 = 11;
    public static int attr292 = 3;
    public static int attr293 = 27;
    public static int attr294 = 13;
    public static int attr295 = 38;
    public static int attr296 = 22;
    public static int attr297 = 8;
    public static int attr298 = 4;
    public static int attr299 = 28;
    public static int attr300 = 0;
    public static int attr301 = 14;
    public static int attr302 = 39;
    /**
     * 41 is the last slot of styleable67, which has 42 entries. Besides it, only styleable10 and
     * styleable75 are long enough for this value.
     */
    public static int attr303 = 23;
    public static int attr304 = 9;
    public static int attr305 = 0;
    public static int attr306 = 5;
    public static int attr307 = 29;
    public static int attr308 = 1;
    public static int attr309 = 15;
    public static int attr310 = 41;
    public static int attr311 = 0;
    public static int attr312 = 25;
    public static int attr313 = 10;
    public static int attr314 = 1;
    public static int attr315 = 6;
    public static int attr316 = 30;
    public static int attr317 = 2;
    /**
     * 43, the highest value after attr232, fits only styleable10 and styleable75, and
     * styleable10[43] is 2130970021.
     */
    public static int attr318 = 16;
    public static int attr319 = 42;
    public static int attr320 = 1;
    public static int attr321 = 26;
    public static int attr322 = 2;
    public static int attr323 = 31;
    public static int attr324 = 17;
    public static int attr325 = 43;
    public static int attr326 = 27;
    public static int attr327 = 3;
    public static int attr328 = 32;
    public static int attr329 = 0;
    public static int attr330 = 18;
    public static int attr331 = 0;
    public static int attr332 = 4;
    public static int attr333 = 33;
    public static int attr334 = 1;
    public static int attr335 = 19;
    public static int attr336 = 0;
    public static int attr337 = 0;
    public static int attr338 = 1;
    public static int attr339 = 5;
    public static int attr340 = 0;
    public static int attr341 = 34;
    public static int attr342 = 2;
    public static int attr343 = 20;
    public static int attr344 = 1;
    public static int attr345 = 2;
    public static int attr346 = 6;
    public static int attr347 = 1;
    public static int attr348 = 35;
    public static int attr349 = 3;
    public static int attr350 = 21;
    public static int attr351 = 0;
    public static int attr352 = 2;
    public static int attr353 = 3;
    public static int attr354 = 7;
    public static int attr355 = 2;
    public static int attr356 = 36;
    public static int attr357 = 4;
    public static int attr358 = 22;
    public static int attr359 = 1;
    public static int attr360 = 3;
    public static int attr361 = 8;
    public static int attr362 = 3;
    public static int attr363 = 37;
    public static int attr364 = 5;
    public static int attr365 = 23;
    public static int attr366 = 0;
    public static int attr367 = 4;
    public static int attr368 = 0;
    public static int attr369 = 9;
    public static int attr370 = 4;
    public static int attr371 = 38;
    public static int attr372 = 6;
    public static int attr373 = 25;
    public static int attr374 = 0;
    public static int attr375 = 1;
    public static int attr376 = 5;
    public static int attr377 = 1;
    public static int attr378 = 10;
    public static int attr379 = 5;
    public static int attr380 = 39;
    public static int attr381 = 7;
    public static int attr382 = 1;
    public static int attr383 = 2;
    public static int attr384 = 6;
    public static int attr385 = 11;
    public static int attr386 = 6;
    public static int attr387 = 40;
    public static int attr388 = 8;
    public static int attr389 = 0;
    public static int attr390 = 2;
    public static int attr391 = 7;
    public static int attr392 = 0;
    /**
     * The last index field, 42, fits styleable10 and styleable75 and is one slot past the end of
     * styleable67.
     */
    public static int attr393 = 12;
    public static int attr394 = 7;
    public static int attr395 = 41;
    public static int attr396 = 9;
    public static int attr397 = 1;
    public static int attr398 = 13;
    public static int attr399 = 8;
    public static int attr400 = 42;
    /**
     * Each array is a public, non-final reference to a mutable int[]. Any code can swap in a new
     * array or write an element, and every holder of the old reference keeps seeing that old
     * array. In each array the lower-range ids (16842754 to 16844159) precede the higher ones
     * (2130968612 to 2130970176). Inserting an id anywhere but the end shifts every later id up
     * one slot, so an index field that pointed at a later slot would then select a different id.
     */
    public static int[] styleable1 = {16842964, 16843919, 16844096, 2130969106, 2130969140, 2130969460, 2130969461, 2130969462,
            2130969881};
    /**
     * With four entries, only fields holding 0 to 3 address this array, and a field holding 3,
     * such as attr16, would select 2130969877, the last id.
     */
    public static int[] styleable2 = {2130969871, 2130969872, 2130969876, 2130969877};
    public static int[] styleable3 = {2130969456, 2130969457, 2130969458};
    /**
     * This array holds twenty-eight ids, all from the higher range. The run 2130968673 to
     * 2130968690 is consecutive except that 2130968679 is absent, so from index 8 on a slot is not
     * the id minus a fixed offset.
     */
    public static int[] styleable4 = {2130968645, 2130968662, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
            2130968678, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130969294, 2130969295, 2130969378, 2130969566, 2130969570, 2130969653,
            2130969655, 2130970135, 2130970136};
    /**
     * The one lower-range id, 16843065, sits at index 0 because it is smaller than every other
     * entry, and the remaining 17 ids occupy indices 1 to 17.
     */
    public static int[] styleable5 = {16843065, 2130969279, 2130969318, 2130969321, 2130969326, 2130969581, 2130969812,
            2130969814, 2130970088, 2130970091, 2130970108, 2130970146, 2130970147, 2130970148, 2130970154, 2130970156,
            2130970157, 2130970158};
    /**
     * This array holds seventeen ids, and 2130969180 to 2130969186 fill indices 3 to 9 in order.
     * Stepping from one slot to the next raises the id by exactly one only inside that run.
     */
    public static int[] styleable6 = {2130968622, 2130968671, 2130969106, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969184, 2130969185, 2130969186, 2130969283, 2130969576, 2130969646, 2130969673, 2130969675, 2130969676,
            2130969743};
    public static int[] styleable7 = {16843072, 2130968932, 2130969341, 2130969788, 2130969799};
    /**
     * Of its twenty-six entries, the first five match the first five of styleable66, so indices 0
     * to 4 select the same id in both arrays. Index 5 already differs: 2130968698 here, 2130968978
     * there.
     */
    public static int[] styleable8 = {16843039, 16843040, 16843840, 2130968671, 2130968697, 2130968698, 2130968699, 2130968700,
            2130968701, 2130968702, 2130968703, 2130968705, 2130968706, 2130968707, 2130968708, 2130969256, 2130969502,
            2130969503, 2130969504, 2130969673, 2130969675, 2130969676, 2130969680, 2130969788, 2130969799, 2130969811};
    public static int[] styleable9 = {2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771,
            2130968772, 2130968773, 2130968774, 2130968775};
    /**
     * The first eight of its forty-four entries come from the lower range and the rest from the
     * higher, which gives the array its last slot at index 43.
     */
    public static int[] styleable10 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 16844144,
            2130968785, 2130968786, 2130968790, 2130968791, 2130968794, 2130968795, 2130968796, 2130968798, 2130968799,
            2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968809, 2130968810, 2130968811, 2130968813,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130969128, 2130969249,
            2130969280, 2130969298, 2130969303, 2130969747, 2130969788, 2130969799, 2130969817, 2130970006, 2130970021};
    public static int[] styleable11 = {2130968784, 2130968805, 2130968806, 2130968807, 2130969785, 2130969829, 2130969830};
    public static int[] styleable12 = {2130969317, 2130969320, 2130969322, 2130969324, 2130969325};
    public static int[] styleable13 = {2130968825, 2130968828};
    public static int[] styleable14 = {2130968826, 2130969538, 2130969786};
    /**
     * This array has thirty-three entries, so index values up to 32 are in range. 2130968973 at
     * index 6 is its last id below 2130969151, which starts the next run at index 7.
     */
    public static int[] styleable15 = {2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968973,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969179, 2130969251, 2130969569, 2130969768, 2130969770, 2130969882, 2130969894,
            2130969896, 2130970056, 2130970058, 2130970059, 2130970066, 2130970067, 2130970070, 2130970074};
    public static int[] styleable16 = {2130969392, 2130969393};
    public static int[] styleable17 = {2130968671, 2130969673, 2130969680};
    public static int[] styleable18 = {2130968840, 2130969106, 2130969169, 2130969170, 2130969280, 2130969817, 2130969821};
    /**
     * Both this array and styleable21 start with 2130968695, so that id is at index 0 in each.
     * This array adds 2130968696 at index 1, which styleable21 lacks.
     */
    public static int[] styleable19 = {2130968695, 2130968696};
    public static int[] styleable20 = {16842766, 2130968671, 2130968672, 2130968712, 2130969106, 2130969128, 2130969187,
            2130969188, 2130969280, 2130969296, 2130969568, 2130969715, 2130969747, 2130969788, 2130969799, 2130969817,
            2130970130};
    public static int[] styleable21 = {2130968695};
    public static int[] styleable22 = {2130968671, 2130969500, 2130969502, 2130969503, 2130969504};
    public static int[] styleable23 = {2130969291, 2130969465};
    public static int[] styleable24 = {16843017, 16843264, 2130969253};
    public static int[] styleable25 = {2130969500, 2130969502, 2130969503, 2130969504, 2130969673, 2130969675, 2130969676,
            2130969678, 2130969680};
    public static int[] styleable26 = {2130969316, 2130969323, 2130970104, 2130970106, 2130970107};
    /**
     * In a one-element array only a field holding 0 is in range, and any positive value would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static int[] styleable27 = {2130969905};
    public static int[] styleable28 = {2130969878};
    public static int[] styleable29 = {2130969579, 2130969716};
    public static int[] styleable30 = {2130968940, 2130968941, 2130968956, 2130969321, 2130969325, 2130969581, 2130969814};
    public static int[] styleable31 = {2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
    public static int[] styleable32 = {2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510};
    public static int[] styleable33 = {16843296, 16843916, 2130969098, 2130969824, 2130969825, 2130969826, 2130969827};
    /**
     * Of its twenty-eight entries, the lower-range ids occupy indices 0 to 6. 16843191 to 16843194
     * sit at indices 2 to 5 here but open styleable39 at indices 0 to 3.
     */
    public static int[] styleable34 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671,
            2130968672, 2130968984, 2130969106, 2130969297, 2130969299, 2130969301, 2130969302, 2130969304, 2130969305,
            2130969663, 2130969747, 2130969778, 2130969779, 2130969780, 2130969781, 2130969788, 2130969799, 2130969885,
            2130969886, 2130970072};
    public static int[] styleable35 = {16842766, 16843027, 2130968745, 2130969328, 2130969664, 2130969668, 2130969788,
            2130969799};
    /**
     * styleable57 has the same two ids, but the two initializers create separate arrays. As a
     * result == between them is false, Arrays.equals is true, and writing into one leaves the
     * other unchanged.
     */
    public static int[] styleable36 = {2130969454, 2130969455};
    public static int[] styleable37 = {16842766, 16843027, 2130968783, 2130969328, 2130969785, 2130969788, 2130969799,
            2130969830};
    public static int[] styleable38 = {16843277, 2130968671, 2130969053, 2130969054, 2130969055, 2130969056, 2130969652,
            2130969730, 2130970174, 2130970175, 2130970176};
    public static int[] styleable39 = {16843191, 16843192, 16843193, 16843194, 2130969338, 2130969352, 2130969353, 2130969360,
            2130969361, 2130969366};
    /**
     * This array has thirteen entries. 2130968785 at index 2 and 2130968790 at index 6 also appear
     * in styleable10, at indices 8 and 10, so an id's slot must be looked up in each array
     * separately.
     */
    public static int[] styleable40 = {16843237, 2130968760, 2130968785, 2130968787, 2130968788, 2130968789, 2130968790,
            2130969747, 2130969788, 2130969799, 2130969873, 2130969885, 2130969886};
    public static int[] styleable41 = {16843015, 2130968737, 2130968739, 2130968741, 2130968742, 2130968748, 2130968776,
            2130968792, 2130969129, 2130969136, 2130970132};
    public static int[] styleable42 = {2130969874, 2130969875};
    public static int[] styleable43 = {2130969070, 2130969072, 2130969073, 2130969075, 2130969380};
    public static int[] styleable44 = {2130968748, 2130970132};
    /**
     * 2130969788 and 2130969799 also appear as a pair in other arrays, such as styleable7,
     * styleable20 and styleable75. Each array holds its own copy, so replacing one of these ids
     * means editing every array that lists it.
     */
    public static int[] styleable45 = {2130969788, 2130969799};
    public static int[] styleable46 = {2130969052, 2130969884};
    public static int[] styleable47 = {2130970031, 2130970032, 2130970033, 2130970034, 2130970093, 2130970094, 2130970095};
    /**
     * 16844159 and 2130969464 appear here at indices 2 and 4 but in styleable49 at indices 1 and
     * 2, so an index is only correct for the array it was counted against.
     */
    public static int[] styleable48 = {16843958, 16844144, 16844159, 2130969249, 2130969464};
    public static int[] styleable49 = {16842804, 16844159, 2130969464};
    public static int[] styleable50 = {2130968671, 2130968827, 2130969369};
    public static int[] styleable51 = {2130969494, 2130969496, 2130969646, 2130969895, 2130970057};
    public static int[] styleable52 = {16843093, 16843097, 16843173, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969148, 2130969162, 2130969501, 2130969788};
    public static int[] styleable53 = {2130968614, 2130968671, 2130969106, 2130969292, 2130969293, 2130969300, 2130969336,
            2130969337, 2130969339, 2130969342, 2130969344, 2130969345, 2130969349, 2130969350, 2130969351, 2130969363,
            2130969364, 2130969365, 2130969366, 2130969373, 2130969374, 2130969377, 2130969573, 2130969575};
    public static int[] styleable54 = {2130968839, 2130968965, 2130969140, 2130969147, 2130969149, 2130969150, 2130969272,
            2130969273, 2130969347, 2130969359, 2130969577, 2130969673, 2130969678, 2130969680, 2130969771, 2130969788,
            2130969799, 2130969892};
    /**
     * Its thirty-eight entries run from index 0 to 37 and end with 2130970083. A value of 38 or
     * more is out of range here even though it fits styleable10, styleable67 or styleable75.
     */
    public static int[] styleable55 = {16842931, 16842964, 16842973, 16843039, 2130968715, 2130969072, 2130969073, 2130969096,
            2130969106, 2130969123, 2130969272, 2130969337, 2130969340, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969362,
            2130969364, 2130969366, 2130969367, 2130969575, 2130969788, 2130969799, 2130969868, 2130969888, 2130969889,
            2130969890, 2130969891, 2130970083};
    public static int[] styleable56 = {2130969664};
    public static int[] styleable57 = {2130969454, 2130969455};
    public static int[] styleable58 = {2130969538};
    public static int[] styleable59 = {2130969582, 2130970134};
    public static int[] styleable60 = {2130969329};
    public static int[] styleable61 = {2130968704};
    public static int[] styleable62 = {16842804, 16843039, 16843087, 16843088, 2130968621, 2130968671, 2130969058, 2130969060,
            2130969106, 2130969252, 2130969281, 2130969460, 2130969461, 2130969646, 2130969885, 2130969886, 2130970003,
            2130970055};
    /**
     * Seven lower-range ids fill indices 0 to 6 of its thirty entries, so the first higher-range
     * id, 2130968634, sits at index 7.
     */
    public static int[] styleable63 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634,
            2130968635, 2130968648, 2130968660, 2130968671, 2130968829, 2130968931, 2130969059, 2130969077, 2130969257,
            2130969272, 2130969281, 2130969306, 2130969385, 2130969726, 2130969727, 2130969772, 2130969773, 2130969774,
            2130969893, 2130969903, 2130970131, 2130970144};
    public static int[] styleable64 = {2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968986, 2130968987,
            2130968988, 2130968989, 2130968990};
    public static int[] styleable65 = {2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
            2130969788, 2130969799, 2130969885, 2130969886};
    public static int[] styleable66 = {16843039, 16843040, 16843840, 2130968671, 2130968697, 2130968978, 2130969788, 2130969799};
    /**
     * Its forty-two entries run from index 0 to 41, and the last one, 2130970107, is also the last
     * entry of styleable26.
     */
    public static int[] styleable67 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968777, 2130968974,
            2130969270, 2130969271, 2130969372, 2130969375, 2130969583, 2130970028, 2130970029, 2130970030, 2130970035,
            2130970036, 2130970037, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970049, 2130970050,
            2130970051, 2130970052, 2130970088, 2130970089, 2130970090, 2130970092, 2130970096, 2130970097, 2130970098,
            2130970099, 2130970100, 2130970101, 2130970102, 2130970103, 2130970105, 2130970107};
    public static int[] styleable68 = {2130969833, 2130969834, 2130969835, 2130969836};
    /**
     * This array has ten entries, and 2130968612 at index 1 is the smallest higher-range id in any
     * array here.
     */
    public static int[] styleable69 = {16843039, 2130968612, 2130968638, 2130968668, 2130968671, 2130968672, 2130969106,
            2130969564, 2130969788, 2130969799};
    public static int[] styleable70 = {2130970159};
    /**
     * 2130970132 is also the last entry of styleable41 (index 10 of 11) and of styleable44 (index
     * 1 of 2). It stays last in both because it exceeds their other ids.
     */
    public static int[] styleable71 = {2130970132};
    /**
     * All three ids here are from the lower range, and this array holds the smallest of them,
     * 16842754, at index 0.
     */
    public static int[] styleable72 = {16842754, 16842994, 16843087};
    /**
     * This array holds twenty-seven ids from 2130969911 to 2130969939. The run is consecutive
     * through index 21 (2130969932), then skips 2130969933 and 2130969936, so from index 22 on a
     * slot is no longer the id minus 2130969911.
     */
    public static int[] styleable73 = {2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917,
            2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926,
            2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969934, 2130969935, 2130969937,
            2130969938, 2130969939};
    public static int[] styleable74 = {2130970011};
    /**
     * With 75 entries this is the longest array and the only one reaching indices 44 to 74. Its
     * higher-range ids run in consecutive groups with gaps, such as 2130968720 to 2130968730 at
     * indices 7 to 17, so a slot cannot be found by subtracting a fixed base from an id.
     */
    public static int[] styleable75 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968720,
            2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729,
            2130968730, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130969039, 2130969040,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969137, 2130969138, 2130969146, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969684,
            2130969685, 2130969686, 2130969687, 2130969688, 2130969700, 2130969701, 2130969702, 2130969710, 2130969711,
            2130969712, 2130969788, 2130969799, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866,
            2130969867, 2130969900, 2130969901, 2130969902};
    /**
     * Of its three entries, 16842804 is at index 0 here, as it is in styleable10, styleable49,
     * styleable62, styleable63 and styleable77.
     */
    public static int[] styleable76 = {16842804, 2130969124, 2130969127};
    /**
     * The final array has nine entries: seven lower-range ids at indices 0 to 6, followed by
     * 2130968671 and 2130969816 at 7 and 8. Fields holding 9 or more are out of range for it.
     */
    public static int[] styleable77 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671,
            2130969816};

}
