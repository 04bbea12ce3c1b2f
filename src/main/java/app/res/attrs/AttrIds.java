/*
 * Defines shared lookup data with no behaviour. There are 294 int constants, indexSlot1 to
 * indexSlot294, holding small values from 0 to 62, and 128 int arrays, attrIds1 to attrIds128, of
 * identifier values. Nothing here ties a given indexSlot constant to a given array, so any pairing
 * is made by the code that reads them. When a constant is used as a subscript, it must be below
 * that array's length. Every array lists its entries in strictly ascending order with no repeats,
 * and attrIds4 is the only empty one. There are no methods, so no call order applies.
 */
package app.res.attrs;

/**
 * Declared final, so it cannot be subclassed. Every member is static, so readers reach the data
 * through the class name, for example AttrIds.indexSlot1 or AttrIds.attrIds1, without creating an
 * instance.
 */
public final class AttrIds {

    /**
     * Every indexSlot field is a constant variable, a static final int with a literal initializer.
     * javac therefore copies its value, here 5, into each class that reads it. Changing a value
     * here only takes effect in those classes once they are recompiled. Reading one of these
     * fields never triggers initialization of AttrIds.
     */
    public static final int indexSlot1 = 5;
    /**
     * With 19, starts a run that climbs mostly by one roughly every sixth constant: indexSlot8 is
     * 20, indexSlot14 is 21, and so on up to 41 at indexSlot138, with 38 skipped between
     * indexSlot120 and indexSlot126. Used on the 29-entry attrIds1, any value from 29 upward would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int indexSlot2 = 19;
    public static final int indexSlot3 = 2;
    /**
     * A value of 0 names the first position. It is the only valid subscript for a one-entry array
     * such as attrIds2, and for the empty attrIds4 even 0 is out of range.
     */
    public static final int indexSlot4 = 0;
    public static final int indexSlot5 = 6;
    /**
     * With 42, starts a second rising run: indexSlot13 is 43, indexSlot19 is 44, and so on up to
     * 62 at indexSlot124. Values this large are in range only for the longer arrays. For example,
     * attrIds26 has 42 entries, so its last valid subscript is 41 and 42 would already be one past
     * the end.
     */
    public static final int indexSlot6 = 42;
    /**
     * Holds the same value, 6, as indexSlot5. Two names with equal values compare equal as ints,
     * so a different name alone does not mean a different position.
     */
    public static final int indexSlot7 = 6;
    public static final int indexSlot8 = 20;
    public static final int indexSlot9 = 3;
    public static final int indexSlot10 = 0;
    public static final int indexSlot11 = 1;
    public static final int indexSlot12 = 7;
    public static final int indexSlot13 = 43;
    public static final int indexSlot14 = 21;
    public static final int indexSlot15 = 4;
    public static final int indexSlot16 = 1;
    public static final int indexSlot17 = 0;
    public static final int indexSlot18 = 8;
    public static final int indexSlot19 = 44;
    public static final int indexSlot20 = 22;
    public static final int indexSlot21 = 5;
    public static final int indexSlot22 = 2;
    public static final int indexSlot23 = 0;
    public static final int indexSlot24 = 1;
    public static final int indexSlot25 = 9;
    public static final int indexSlot26 = 45;
    public static final int indexSlot27 = 23;
    public static final int indexSlot28 = 3;
    public static final int indexSlot29 = 1;
    public static final int indexSlot30 = 2;
    public static final int indexSlot31 = 10;
    public static final int indexSlot32 = 46;
    public static final int indexSlot33 = 0;
    public static final int indexSlot34 = 24;
    public static final int indexSlot35 = 0;
    public static final int indexSlot36 = 4;
    public static final int indexSlot37 = 2;
    public static final int indexSlot38 = 3;
    public static final int indexSlot39 = 12;
    public static final int indexSlot40 = 47;
    public static final int indexSlot41 = 1;
    public static final int indexSlot42 = 25;
    public static final int indexSlot43 = 1;
    public static final int indexSlot44 = 5;
    public static final int indexSlot45 = 4;
    public static final int indexSlot46 = 14;
    public static final int indexSlot47 = 48;
    public static final int indexSlot48 = 2;
    public static final int indexSlot49 = 26;
    public static final int indexSlot50 = 6;
    public static final int indexSlot51 = 0;
    public static final int indexSlot52 = 5;
    public static final int indexSlot53 = 49;
    public static final int indexSlot54 = 3;
    public static final int indexSlot55 = 27;
    public static final int indexSlot56 = 0;
    public static final int indexSlot57 = 7;
    public static final int indexSlot58 = 1;
    public static final int indexSlot59 = 6;
    public static final int indexSlot60 = 0;
    public static final int indexSlot61 = 50;
    public static final int indexSlot62 = 4;
    public static final int indexSlot63 = 28;
    public static final int indexSlot64 = 1;
    public static final int indexSlot65 = 8;
    public static final int indexSlot66 = 2;
    public static final int indexSlot67 = 7;
    public static final int indexSlot68 = 51;
    public static final int indexSlot69 = 5;
    public static final int indexSlot70 = 29;
    public static final int indexSlot71 = 2;
    public static final int indexSlot72 = 9;
    public static final int indexSlot73 = 0;
    public static final int indexSlot74 = 52;
    public static final int indexSlot75 = 6;
    public static final int indexSlot76 = 30;
    public static final int indexSlot77 = 3;
    public static final int indexSlot78 = 10;
    public static final int indexSlot79 = 0;
    public static final int indexSlot80 = 1;
    /**
     * The run begun at indexSlot6 jumps here from 52 (indexSlot74) to 55. No constant in the class
     * holds 53 or 54.
     */
    public static final int indexSlot81 = 55;
    public static final int indexSlot82 = 7;
    public static final int indexSlot83 = 31;
    public static final int indexSlot84 = 4;
    public static final int indexSlot85 = 11;
    public static final int indexSlot86 = 1;
    public static final int indexSlot87 = 2;
    public static final int indexSlot88 = 56;
    public static final int indexSlot89 = 8;
    public static final int indexSlot90 = 32;
    public static final int indexSlot91 = 5;
    public static final int indexSlot92 = 12;
    public static final int indexSlot93 = 3;
    public static final int indexSlot94 = 57;
    public static final int indexSlot95 = 9;
    public static final int indexSlot96 = 33;
    public static final int indexSlot97 = 6;
    public static final int indexSlot98 = 13;
    public static final int indexSlot99 = 0;
    public static final int indexSlot100 = 4;
    public static final int indexSlot101 = 58;
    public static final int indexSlot102 = 10;
    public static final int indexSlot103 = 34;
    public static final int indexSlot104 = 7;
    public static final int indexSlot105 = 14;
    public static final int indexSlot106 = 5;
    public static final int indexSlot107 = 59;
    public static final int indexSlot108 = 11;
    public static final int indexSlot109 = 35;
    public static final int indexSlot110 = 8;
    public static final int indexSlot111 = 15;
    public static final int indexSlot112 = 6;
    public static final int indexSlot113 = 60;
    public static final int indexSlot114 = 36;
    public static final int indexSlot115 = 9;
    public static final int indexSlot116 = 16;
    public static final int indexSlot117 = 7;
    public static final int indexSlot118 = 61;
    public static final int indexSlot119 = 0;
    public static final int indexSlot120 = 37;
    public static final int indexSlot121 = 10;
    public static final int indexSlot122 = 19;
    public static final int indexSlot123 = 8;
    /**
     * 62 is the largest value among all the constants, so as a subscript it needs an array of at
     * least 63 entries. attrIds118 has exactly 63, so 62 is its last entry. Only attrIds18,
     * attrIds35, attrIds36, attrIds38 and attrIds60 are longer.
     */
    public static final int indexSlot124 = 62;
    /**
     * From here to indexSlot294 no value exceeds 41. Each of these is therefore a valid subscript
     * for any array of 42 or more entries, and attrIds26, at exactly 42, is the shortest such
     * array.
     */
    public static final int indexSlot125 = 1;
    public static final int indexSlot126 = 39;
    public static final int indexSlot127 = 11;
    public static final int indexSlot128 = 20;
    public static final int indexSlot129 = 0;
    public static final int indexSlot130 = 9;
    public static final int indexSlot131 = 2;
    public static final int indexSlot132 = 40;
    public static final int indexSlot133 = 12;
    public static final int indexSlot134 = 1;
    public static final int indexSlot135 = 10;
    public static final int indexSlot136 = 0;
    public static final int indexSlot137 = 3;
    public static final int indexSlot138 = 41;
    public static final int indexSlot139 = 15;
    public static final int indexSlot140 = 0;
    public static final int indexSlot141 = 2;
    public static final int indexSlot142 = 11;
    public static final int indexSlot143 = 1;
    public static final int indexSlot144 = 4;
    public static final int indexSlot145 = 16;
    public static final int indexSlot146 = 1;
    public static final int indexSlot147 = 3;
    public static final int indexSlot148 = 12;
    public static final int indexSlot149 = 2;
    public static final int indexSlot150 = 5;
    public static final int indexSlot151 = 0;
    public static final int indexSlot152 = 2;
    public static final int indexSlot153 = 4;
    public static final int indexSlot154 = 13;
    public static final int indexSlot155 = 6;
    public static final int indexSlot156 = 1;
    public static final int indexSlot157 = 0;
    public static final int indexSlot158 = 5;
    public static final int indexSlot159 = 14;
    public static final int indexSlot160 = 7;
    public static final int indexSlot161 = 2;
    public static final int indexSlot162 = 1;
    public static final int indexSlot163 = 6;
    public static final int indexSlot164 = 15;
    public static final int indexSlot165 = 8;
    public static final int indexSlot166 = 3;
    public static final int indexSlot167 = 0;
    public static final int indexSlot168 = 2;
    public static final int indexSlot169 = 7;
    public static final int indexSlot170 = 16;
    public static final int indexSlot171 = 9;
    public static final int indexSlot172 = 4;
    public static final int indexSlot173 = 1;
    public static final int indexSlot174 = 3;
    public static final int indexSlot175 = 8;
    public static final int indexSlot176 = 17;
    public static final int indexSlot177 = 10;
    public static final int indexSlot178 = 5;
    public static final int indexSlot179 = 4;
    public static final int indexSlot180 = 9;
    public static final int indexSlot181 = 18;
    public static final int indexSlot182 = 11;
    public static final int indexSlot183 = 6;
    public static final int indexSlot184 = 6;
    public static final int indexSlot185 = 10;
    public static final int indexSlot186 = 19;
    public static final int indexSlot187 = 7;
    public static final int indexSlot188 = 11;
    public static final int indexSlot189 = 20;
    public static final int indexSlot190 = 0;
    public static final int indexSlot191 = 8;
    public static final int indexSlot192 = 0;
    public static final int indexSlot193 = 12;
    public static final int indexSlot194 = 21;
    public static final int indexSlot195 = 0;
    public static final int indexSlot196 = 1;
    public static final int indexSlot197 = 9;
    public static final int indexSlot198 = 13;
    public static final int indexSlot199 = 22;
    public static final int indexSlot200 = 0;
    public static final int indexSlot201 = 1;
    public static final int indexSlot202 = 2;
    public static final int indexSlot203 = 14;
    public static final int indexSlot204 = 23;
    public static final int indexSlot205 = 1;
    public static final int indexSlot206 = 0;
    public static final int indexSlot207 = 15;
    public static final int indexSlot208 = 24;
    public static final int indexSlot209 = 2;
    public static final int indexSlot210 = 0;
    public static final int indexSlot211 = 1;
    public static final int indexSlot212 = 16;
    public static final int indexSlot213 = 25;
    public static final int indexSlot214 = 3;
    public static final int indexSlot215 = 1;
    public static final int indexSlot216 = 2;
    public static final int indexSlot217 = 17;
    public static final int indexSlot218 = 26;
    public static final int indexSlot219 = 4;
    public static final int indexSlot220 = 2;
    public static final int indexSlot221 = 3;
    public static final int indexSlot222 = 0;
    public static final int indexSlot223 = 18;
    public static final int indexSlot224 = 27;
    public static final int indexSlot225 = 5;
    public static final int indexSlot226 = 4;
    public static final int indexSlot227 = 19;
    public static final int indexSlot228 = 28;
    public static final int indexSlot229 = 0;
    public static final int indexSlot230 = 6;
    public static final int indexSlot231 = 5;
    public static final int indexSlot232 = 20;
    public static final int indexSlot233 = 29;
    public static final int indexSlot234 = 1;
    public static final int indexSlot235 = 7;
    public static final int indexSlot236 = 6;
    public static final int indexSlot237 = 0;
    public static final int indexSlot238 = 21;
    /**
     * Starts the last rising run, 30 through 41 in steps of one, spread over the remaining
     * constants and ending at indexSlot294.
     */
    public static final int indexSlot239 = 30;
    public static final int indexSlot240 = 8;
    public static final int indexSlot241 = 7;
    public static final int indexSlot242 = 1;
    public static final int indexSlot243 = 22;
    public static final int indexSlot244 = 31;
    public static final int indexSlot245 = 9;
    public static final int indexSlot246 = 8;
    public static final int indexSlot247 = 2;
    public static final int indexSlot248 = 23;
    public static final int indexSlot249 = 32;
    public static final int indexSlot250 = 10;
    public static final int indexSlot251 = 9;
    public static final int indexSlot252 = 3;
    public static final int indexSlot253 = 24;
    public static final int indexSlot254 = 33;
    public static final int indexSlot255 = 11;
    public static final int indexSlot256 = 4;
    public static final int indexSlot257 = 25;
    public static final int indexSlot258 = 34;
    public static final int indexSlot259 = 12;
    public static final int indexSlot260 = 5;
    public static final int indexSlot261 = 35;
    public static final int indexSlot262 = 13;
    public static final int indexSlot263 = 0;
    public static final int indexSlot264 = 6;
    public static final int indexSlot265 = 0;
    public static final int indexSlot266 = 36;
    public static final int indexSlot267 = 0;
    public static final int indexSlot268 = 14;
    public static final int indexSlot269 = 1;
    public static final int indexSlot270 = 7;
    public static final int indexSlot271 = 1;
    public static final int indexSlot272 = 37;
    public static final int indexSlot273 = 1;
    public static final int indexSlot274 = 15;
    public static final int indexSlot275 = 8;
    public static final int indexSlot276 = 2;
    public static final int indexSlot277 = 38;
    public static final int indexSlot278 = 2;
    public static final int indexSlot279 = 16;
    public static final int indexSlot280 = 0;
    public static final int indexSlot281 = 9;
    public static final int indexSlot282 = 3;
    public static final int indexSlot283 = 39;
    public static final int indexSlot284 = 3;
    public static final int indexSlot285 = 17;
    public static final int indexSlot286 = 1;
    public static final int indexSlot287 = 4;
    public static final int indexSlot288 = 40;
    public static final int indexSlot289 = 4;
    public static final int indexSlot290 = 18;
    public static final int indexSlot291 = 0;
    public static final int indexSlot292 = 0;
    public static final int indexSlot293 = 5;
    /**
     * The final constant. Its value, 41, equals the last valid subscript of the 42-entry
     * attrIds26. Adding a constant after it leaves the existing ones untouched, since each is an
     * independent field.
     */
    public static final int indexSlot294 = 41;

    public static final int[] attrIds1 = new int[]{
        //@formatter:off
        2130968636, 2130968643, 2130968644, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859,
        2130968860, 2130968898, 2130968918, 2130968919, 2130968944, 2130969035, 2130969042, 2130969048,
        2130969049, 2130969052, 2130969066, 2130969084, 2130969195, 2130969262, 2130969329, 2130969336,
        2130969337, 2130969417, 2130969420, 2130969511, 2130969521
    //@formatter:on
    };

    /**
     * One entry, so only subscript 0 is valid. Its value is also the first entry of attrIds40 and
     * attrIds62, yet each is a separate array object, so changing one leaves the others as they
     * are.
     */
    public static final int[] attrIds2 = new int[]{
        //@formatter:off
        16842931
    //@formatter:on
    };

    /**
     * One entry, equal to the first entry of attrIds25. The same value also occurs in attrIds35,
     * attrIds36, attrIds38 and attrIds121.
     */
    public static final int[] attrIds3 = new int[]{
        //@formatter:off
        16843071
    //@formatter:on
    };

    /**
     * Empty: its length is 0 and a loop over it runs no times. Every subscript, even 0 or any
     * indexSlot value, throws ArrayIndexOutOfBoundsException. It is still a non-null array, so
     * attrIds4.length yields 0 rather than throwing NullPointerException.
     */
    public static final int[] attrIds4 = new int[]{
    //@formatter:off
    //@formatter:on
    };

    /**
     * Six entries. The first two and the last three (subscripts 0, 1, 3, 4 and 5) also appear in
     * attrIds1, while the value at subscript 2 does not.
     */
    public static final int[] attrIds5 = new int[]{
        //@formatter:off
        2130968636, 2130968643, 2130968804, 2130969035, 2130969420, 2130969521
    //@formatter:on
    };

    public static final int[] attrIds6 = new int[]{
        //@formatter:off
        2130968965, 2130969072
    //@formatter:on
    };

    /**
     * Eight entries. As in every array here, the smaller values come first and the larger ones
     * after, which is plain ascending order. java.util.Arrays.binarySearch therefore finds a value
     * in it as written, and would not if an entry were inserted out of order.
     */
    public static final int[] attrIds7 = new int[]{
        //@formatter:off
        16842994, 2130968695, 2130968696, 2130969184, 2130969185, 2130969257, 2130969380, 2130969382
    //@formatter:on
    };

    /**
     * Six entries, the same values in the same order as attrIds109. The two are separate objects:
     * Arrays.equals on them returns true, == returns false, and writing into one leaves the other
     * unchanged.
     */
    public static final int[] attrIds8 = new int[]{
        //@formatter:off
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    //@formatter:on
    };

    /**
     * Two entries. Its second value, at subscript 1, is the first entry of attrIds10 and the only
     * entry of attrIds110.
     */
    public static final int[] attrIds9 = new int[]{
        //@formatter:off
        16842960, 16843161
    //@formatter:on
    };

    /**
     * Four entries, so subscripts run 0 to 3. A slot value of 4 or more, such as indexSlot15,
     * would be out of range if used with it.
     */
    public static final int[] attrIds10 = new int[]{
        //@formatter:off
        16843161, 16843849, 16843850, 16843851
    //@formatter:on
    };

    /**
     * Eight entries. Its value at subscript 3 is also found in attrIds1, attrIds21, attrIds22,
     * attrIds43, attrIds45, attrIds68, attrIds89 and attrIds106.
     */
    public static final int[] attrIds11 = new int[]{
        //@formatter:off
        16842964, 16843919, 16844096, 2130968944, 2130968966, 2130969174, 2130969175, 2130969411
    //@formatter:on
    };

    public static final int[] attrIds12 = new int[]{
        //@formatter:off
        2130969405, 2130969406, 2130969408, 2130969409
    //@formatter:on
    };

    public static final int[] attrIds13 = new int[]{
        //@formatter:off
        2130969171, 2130969172
    //@formatter:on
    };

    public static final int[] attrIds14 = new int[]{
        //@formatter:off
        16843033, 2130969395, 2130969509, 2130969510
    //@formatter:on
    };

    public static final int[] attrIds15 = new int[]{
        //@formatter:off
        16843074, 2130969505, 2130969506, 2130969507
    //@formatter:on
    };

    public static final int[] attrIds16 = new int[]{
        //@formatter:off
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    //@formatter:on
    };

    /**
     * 21 entries, so valid subscripts are 0 to 20. Four of its last six values are also the last
     * four entries of attrIds116, in the same order.
     */
    public static final int[] attrIds17 = new int[]{
        //@formatter:off
        16842804, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968927, 2130968928,
        2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130968935, 2130968993, 2130969016,
        2130969024, 2130969106, 2130969177, 2130969461, 2130969489
    //@formatter:on
    };

    /**
     * The longest array, 125 entries with subscripts 0 to 124. Every indexSlot value, the largest
     * being 62, is in range for it.
     */
    public static final int[] attrIds18 = new int[]{
        //@formatter:off
        16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
        2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
        2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
        2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968629, 2130968666, 2130968688,
        2130968689, 2130968690, 2130968691, 2130968692, 2130968698, 2130968699, 2130968759, 2130968768,
        2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968825,
        2130968826, 2130968833, 2130968870, 2130968915, 2130968916, 2130968917, 2130968920, 2130968922,
        2130968938, 2130968939, 2130968941, 2130968942, 2130968943, 2130969048, 2130969063, 2130969180,
        2130969181, 2130969182, 2130969183, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
        2130969191, 2130969192, 2130969193, 2130969194, 2130969284, 2130969285, 2130969286, 2130969328,
        2130969330, 2130969340, 2130969342, 2130969343, 2130969344, 2130969362, 2130969363, 2130969364,
        2130969365, 2130969392, 2130969393, 2130969427, 2130969472, 2130969474, 2130969475, 2130969476,
        2130969478, 2130969479, 2130969480, 2130969481, 2130969484, 2130969485, 2130969523, 2130969524,
        2130969525, 2130969526, 2130969571, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
        2130969585, 2130969586, 2130969587, 2130969588, 2130969589
    //@formatter:on
    };

    public static final int[] attrIds19 = new int[]{
        //@formatter:off
        2130968637, 2130968647, 2130968649, 2130969050, 2130969228, 2130969267, 2130969570
    //@formatter:on
    };

    public static final int[] attrIds20 = new int[]{
        //@formatter:off
        16843065, 2130969040, 2130969067, 2130969238, 2130969373, 2130969375, 2130969533, 2130969536,
        2130969538
    //@formatter:on
    };

    /**
     * Eleven entries. Its last three values, at subscripts 8 to 10, are exactly the contents of
     * attrIds54, held there in a separate array.
     */
    public static final int[] attrIds21 = new int[]{
        //@formatter:off
        2130968645, 2130968944, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130969043,
        2130969278, 2130969280, 2130969281
    //@formatter:on
    };

    public static final int[] attrIds22 = new int[]{
        //@formatter:off
        2130968645, 2130968944, 2130969076, 2130969079, 2130969081, 2130969082, 2130969085, 2130969097,
        2130969098, 2130969099, 2130969105, 2130969235
    //@formatter:on
    };

    /**
     * Thirteen entries, subscripts 0 to 12. Its last two values form attrIds75 and also sit side
     * by side in attrIds26, attrIds45, attrIds68, attrIds72, attrIds89, attrIds103 and attrIds118.
     */
    public static final int[] attrIds23 = new int[]{
        //@formatter:off
        16843840, 2130968645, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662,
        2130968663, 2130968664, 2130969029, 2130969368, 2130969371
    //@formatter:on
    };

    public static final int[] attrIds24 = new int[]{
        //@formatter:off
        2130968616
    //@formatter:on
    };

    /**
     * Thirteen entries. Five of its later values match entries of attrIds103, which also holds the
     * two values that fall between them and are absent here.
     */
    public static final int[] attrIds25 = new int[]{
        //@formatter:off
        16843071, 16843072, 2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709,
        2130968861, 2130968862, 2130968864, 2130968865, 2130968867
    //@formatter:on
    };

    /**
     * 42 entries, so subscripts run 0 to 41. 41 is the largest indexSlot value after indexSlot124,
     * and 42 (indexSlot6) would already be one past the end.
     */
    public static final int[] attrIds26 = new int[]{
        //@formatter:off
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968762, 2130968763,
        2130968766, 2130968767, 2130968769, 2130968770, 2130968771, 2130968773, 2130968774, 2130968775,
        2130968776, 2130968777, 2130968778, 2130968779, 2130968784, 2130968785, 2130968786, 2130968788,
        2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968955,
        2130969041, 2130969053, 2130969057, 2130969351, 2130969368, 2130969371, 2130969377, 2130969486,
        2130969490
    //@formatter:on
    };

    public static final int[] attrIds27 = new int[]{
        //@formatter:off
        2130968761, 2130968780, 2130968781, 2130968782, 2130969366, 2130969383, 2130969384
    //@formatter:on
    };

    public static final int[] attrIds28 = new int[]{
        //@formatter:off
        2130969068, 2130969070, 2130969071
    //@formatter:on
    };

    public static final int[] attrIds29 = new int[]{
        //@formatter:off
        2130968793, 2130968796
    //@formatter:on
    };

    public static final int[] attrIds30 = new int[]{
        //@formatter:off
        2130968794, 2130969220, 2130969367
    //@formatter:on
    };

    /**
     * 17 entries, including seven consecutive values at subscripts 3 to 9, each one above the
     * previous.
     */
    public static final int[] attrIds31 = new int[]{
        //@formatter:off
        2130968808, 2130968809, 2130968868, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
        2130968973, 2130968974, 2130969231, 2130969357, 2130969359, 2130969412, 2130969511, 2130969512,
        2130969522
    //@formatter:on
    };

    public static final int[] attrIds32 = new int[]{
        //@formatter:off
        2130969115, 2130969116
    //@formatter:on
    };

    public static final int[] attrIds33 = new int[]{
        //@formatter:off
        16843173, 16843551, 2130968617
    //@formatter:on
    };

    public static final int[] attrIds34 = new int[]{
        //@formatter:off
        16843015, 2130968693, 2130968700, 2130968701
    //@formatter:on
    };

    /**
     * 110 entries, subscripts 0 to 109. It and the 112-entry attrIds38 share almost every value:
     * attrIds38 adds three and lacks only the final value here. No code links the two, so an edit
     * to one does not carry over to the other.
     */
    public static final int[] attrIds35 = new int[]{
        //@formatter:off
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968620, 2130968651,
        2130968652, 2130968653, 2130968758, 2130968850, 2130968851, 2130968926, 2130968996, 2130968997,
        2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
        2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
        2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
        2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
        2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
        2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
        2130969157, 2130969158, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
        2130969166, 2130969167, 2130969251, 2130969252, 2130969292, 2130969318, 2130969542, 2130969544,
        2130969572
    //@formatter:on
    };

    /**
     * 91 entries, long enough for every indexSlot value up to 62. Its long block of consecutive
     * values near the end also appears in attrIds35 and attrIds38.
     */
    public static final int[] attrIds36 = new int[]{
        //@formatter:off
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
        16843071, 16843072, 16843699, 16843700, 16843840, 2130968651, 2130968652, 2130968653, 2130968758,
        2130968847, 2130968850, 2130968851, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
        2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008,
        2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969109, 2130969117, 2130969118,
        2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
        2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
        2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
        2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
        2130969170
    //@formatter:on
    };

    public static final int[] attrIds37 = new int[]{
        //@formatter:off
        2130968853, 2130969322
    //@formatter:on
    };

    /**
     * 112 entries. Next to attrIds35 it has three extra values, two near the start at subscripts
     * 13 and 14 and one at subscript 36, and it lacks the last value of attrIds35.
     */
    public static final int[] attrIds38 = new int[]{
        //@formatter:off
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968620, 2130968651, 2130968652, 2130968653, 2130968758, 2130968850, 2130968851, 2130968913,
        2130968926, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
        2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969010, 2130969011,
        2130969012, 2130969013, 2130969014, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
        2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129,
        2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
        2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
        2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
        2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969160, 2130969161, 2130969162,
        2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969251, 2130969252, 2130969292,
        2130969318, 2130969542, 2130969544
    //@formatter:on
    };

    public static final int[] attrIds39 = new int[]{
        //@formatter:off
        2130969102, 2130969410
    //@formatter:on
    };

    /**
     * Seven entries. Its first value is the sole entry of attrIds2.
     */
    public static final int[] attrIds40 = new int[]{
        //@formatter:off
        16842931, 2130969112, 2130969113, 2130969114, 2130969159, 2130969168, 2130969169
    //@formatter:on
    };

    public static final int[] attrIds41 = new int[]{
        //@formatter:off
        2130968628, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968899,
        2130968900
    //@formatter:on
    };

    public static final int[] attrIds42 = new int[]{
        //@formatter:off
        2130968626, 2130968627, 2130968650, 2130968811, 2130968931, 2130969028, 2130969391, 2130969493
    //@formatter:on
    };

    public static final int[] attrIds43 = new int[]{
        //@formatter:off
        2130968807, 2130968944, 2130968975, 2130969041, 2130969377, 2130969381
    //@formatter:on
    };

    public static final int[] attrIds44 = new int[]{
        //@formatter:off
        2130968654, 2130968655
    //@formatter:on
    };

    public static final int[] attrIds45 = new int[]{
        //@formatter:off
        16842766, 2130968645, 2130968646, 2130968665, 2130968944, 2130968955, 2130968982, 2130968983,
        2130969041, 2130969051, 2130969230, 2130969335, 2130969351, 2130969368, 2130969371, 2130969377,
        2130969567
    //@formatter:on
    };

    /**
     * One entry, equal to the first entry of the two-entry attrIds44.
     */
    public static final int[] attrIds46 = new int[]{
        //@formatter:off
        2130968654
    //@formatter:on
    };

    public static final int[] attrIds47 = new int[]{
        //@formatter:off
        2130969093, 2130969178
    //@formatter:on
    };

    /**
     * Six consecutive values, each one above the last, at subscripts 0 to 5.
     */
    public static final int[] attrIds48 = new int[]{
        //@formatter:off
        2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022
    //@formatter:on
    };

    public static final int[] attrIds49 = new int[]{
        //@formatter:off
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969015, 2130969023, 2130969024, 2130969025,
        2130969549
    //@formatter:on
    };

    public static final int[] attrIds50 = new int[]{
        //@formatter:off
        16843017, 16843264, 2130969026
    //@formatter:on
    };

    public static final int[] attrIds51 = new int[]{
        //@formatter:off
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    //@formatter:on
    };

    public static final int[] attrIds52 = new int[]{
        //@formatter:off
        16843173, 16844052
    //@formatter:on
    };

    public static final int[] attrIds53 = new int[]{
        //@formatter:off
        2130968619, 2130968682, 2130968869, 2130968889, 2130969276, 2130969352, 2130969353, 2130969354,
        2130969574
    //@formatter:on
    };

    /**
     * Three entries: the same values as subscripts 8, 9 and 10 of attrIds21, held in an array of
     * its own.
     */
    public static final int[] attrIds54 = new int[]{
        //@formatter:off
        2130969278, 2130969280, 2130969281
    //@formatter:on
    };

    /**
     * 18 entries. Dropping its first entry and keeping the next eleven gives exactly the values of
     * attrIds122.
     */
    public static final int[] attrIds55 = new int[]{
        //@formatter:off
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968891, 2130969027, 2130969251, 2130969253, 2130969542, 2130969544
    //@formatter:on
    };

    /**
     * 20 entries, equal to attrIds58 except at the end. This array finishes with four consecutive
     * values, while attrIds58 starts that run one lower and stops one sooner.
     */
    public static final int[] attrIds56 = new int[]{
        //@formatter:off
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968891, 2130969027, 2130969251, 2130969253, 2130969542, 2130969544, 2130969576,
        2130969577, 2130969578, 2130969579
    //@formatter:on
    };

    public static final int[] attrIds57 = new int[]{
        //@formatter:off
        2130968891, 2130968926, 2130969027, 2130969100, 2130969253, 2130969292, 2130969294, 2130969295,
        2130969296, 2130969297, 2130969385, 2130969542
    //@formatter:on
    };

    /**
     * Differs from attrIds56 only in its last four values, each one lower; both hold 20 entries.
     */
    public static final int[] attrIds58 = new int[]{
        //@formatter:off
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968891, 2130969027, 2130969251, 2130969253, 2130969542, 2130969544, 2130969575,
        2130969576, 2130969577, 2130969578
    //@formatter:on
    };

    public static final int[] attrIds59 = new int[]{
        //@formatter:off
        2130969027, 2130969253, 2130969254, 2130969255, 2130969269, 2130969271, 2130969272, 2130969546,
        2130969547, 2130969548
    //@formatter:on
    };

    /**
     * 68 entries, subscripts 0 to 67. Its long run of consecutive values skips one value between
     * subscripts 45 and 46, a value that attrIds35, attrIds36 and attrIds38 all include.
     */
    public static final int[] attrIds60 = new int[]{
        //@formatter:off
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968651, 2130968652, 2130968653, 2130968758, 2130968850, 2130968851, 2130969117, 2130969118,
        2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
        2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969149, 2130969150, 2130969151,
        2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969160,
        2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969229,
        2130969233, 2130969237, 2130969241
    //@formatter:on
    };

    public static final int[] attrIds61 = new int[]{
        //@formatter:off
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968919, 2130968921, 2130969234, 2130969376
    //@formatter:on
    };

    public static final int[] attrIds62 = new int[]{
        //@formatter:off
        16842931, 16842996, 16842997, 16843137
    //@formatter:on
    };

    public static final int[] attrIds63 = new int[]{
        //@formatter:off
        2130969065, 2130969069
    //@formatter:on
    };

    public static final int[] attrIds64 = new int[]{
        //@formatter:off
        16843436, 16843437
    //@formatter:on
    };

    public static final int[] attrIds65 = new int[]{
        //@formatter:off
        2130968638, 2130968639, 2130968640, 2130968641
    //@formatter:on
    };

    public static final int[] attrIds66 = new int[]{
        //@formatter:off
        2130969197, 2130969198, 2130969199, 2130969200, 2130969201
    //@formatter:on
    };

    public static final int[] attrIds67 = new int[]{
        //@formatter:off
        16843296
    //@formatter:on
    };

    /**
     * 21 entries. The four values at subscripts 1 to 4 are also the first four entries of
     * attrIds71, and the last four values are also the last four of attrIds103.
     */
    public static final int[] attrIds68 = new int[]{
        //@formatter:off
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968645, 2130968646, 2130968877,
        2130968944, 2130969052, 2130969054, 2130969055, 2130969056, 2130969058, 2130969059, 2130969351,
        2130969368, 2130969371, 2130969413, 2130969414
    //@formatter:on
    };

    public static final int[] attrIds69 = new int[]{
        //@formatter:off
        2130968760, 2130969366, 2130969384
    //@formatter:on
    };

    public static final int[] attrIds70 = new int[]{
        //@formatter:off
        16843277, 2130968903, 2130968904, 2130968905, 2130968906, 2130969265, 2130969341, 2130969590,
        2130969591, 2130969592
    //@formatter:on
    };

    public static final int[] attrIds71 = new int[]{
        //@formatter:off
        16843191, 16843192, 16843193, 16843194, 2130969077, 2130969086, 2130969087, 2130969094,
        2130969095, 2130969099
    //@formatter:on
    };

    public static final int[] attrIds72 = new int[]{
        //@formatter:off
        16843237, 2130968706, 2130968762, 2130968764, 2130968765, 2130968766, 2130969351, 2130969368,
        2130969371, 2130969407, 2130969413, 2130969414
    //@formatter:on
    };

    /**
     * Two entries, identical in value and order to attrIds74. Its second value is also the sole
     * entry of attrIds113, and its first appears in attrIds34.
     */
    public static final int[] attrIds73 = new int[]{
        //@formatter:off
        2130968700, 2130969568
    //@formatter:on
    };

    /**
     * A separate array with the same contents as attrIds73. They compare equal with Arrays.equals
     * but not with ==, and a write to one does not reach the other.
     */
    public static final int[] attrIds74 = new int[]{
        //@formatter:off
        2130968700, 2130969568
    //@formatter:on
    };

    /**
     * Two entries: the last two values of attrIds23, which also sit side by side in seven other
     * arrays.
     */
    public static final int[] attrIds75 = new int[]{
        //@formatter:off
        2130969368, 2130969371
    //@formatter:on
    };

    /**
     * Differs from attrIds77 only in its first entry; the entries at subscripts 1 and 2 are the
     * same in both.
     */
    public static final int[] attrIds76 = new int[]{
        //@formatter:off
        16843958, 16844159, 2130969177
    //@formatter:on
    };

    public static final int[] attrIds77 = new int[]{
        //@formatter:off
        16842804, 16844159, 2130969177
    //@formatter:on
    };

    public static final int[] attrIds78 = new int[]{
        //@formatter:off
        2130968795, 2130969101
    //@formatter:on
    };

    public static final int[] attrIds79 = new int[]{
        //@formatter:off
        2130969261
    //@formatter:on
    };

    /**
     * Six entries. All but the last are also present in attrIds81.
     */
    public static final int[] attrIds80 = new int[]{
        //@formatter:off
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    //@formatter:on
    };

    /**
     * 23 entries, subscripts 0 to 22. An indexSlot value of 23 or more, such as indexSlot27, would
     * be out of range if used with it.
     */
    public static final int[] attrIds81 = new int[]{
        //@formatter:off
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968610, 2130968618, 2130968854,
        2130969058, 2130969059, 2130969268, 2130969374, 2130969528
    //@formatter:on
    };

    public static final int[] attrIds82 = new int[]{
        //@formatter:off
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969334, 2130969415
    //@formatter:on
    };

    public static final int[] attrIds83 = new int[]{
        //@formatter:off
        2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247
    //@formatter:on
    };

    public static final int[] attrIds84 = new int[]{
        //@formatter:off
        2130968620, 2130968926, 2130969250, 2130969252, 2130969292, 2130969542
    //@formatter:on
    };

    public static final int[] attrIds85 = new int[]{
        //@formatter:off
        2130969270, 2130969273
    //@formatter:on
    };

    public static final int[] attrIds86 = new int[]{
        //@formatter:off
        2130968623, 2130968890, 2130969109, 2130969248, 2130969251, 2130969378
    //@formatter:on
    };

    public static final int[] attrIds87 = new int[]{
        //@formatter:off
        2130968907, 2130969110
    //@formatter:on
    };

    public static final int[] attrIds88 = new int[]{
        //@formatter:off
        2130969458, 2130969459, 2130969460
    //@formatter:on
    };

    public static final int[] attrIds89 = new int[]{
        //@formatter:off
        16842964, 16842973, 16843039, 2130968944, 2130969034, 2130969076, 2130969078, 2130969080,
        2130969081, 2130969082, 2130969083, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
        2130969091, 2130969092, 2130969096, 2130969099, 2130969235, 2130969368, 2130969371
    //@formatter:on
    };

    public static final int[] attrIds90 = new int[]{
        //@formatter:off
        2130968792, 2130969456
    //@formatter:on
    };

    public static final int[] attrIds91 = new int[]{
        //@formatter:off
        2130968923, 2130968924, 2130968925, 2130969176, 2130969225, 2130969232, 2130969256, 2130969264,
        2130969274, 2130969529, 2130969530, 2130969531
    //@formatter:on
    };

    public static final int[] attrIds92 = new int[]{
        //@formatter:off
        16843126, 16843465, 2130969275
    //@formatter:on
    };

    public static final int[] attrIds93 = new int[]{
        //@formatter:off
        2130969404
    //@formatter:on
    };

    public static final int[] attrIds94 = new int[]{
        //@formatter:off
        16842972, 16843551, 2130969148, 2130969251, 2130969572
    //@formatter:on
    };

    /**
     * One entry, which is also the middle entry, at subscript 1, of attrIds30.
     */
    public static final int[] attrIds95 = new int[]{
        //@formatter:off
        2130969220
    //@formatter:on
    };

    public static final int[] attrIds96 = new int[]{
        //@formatter:off
        2130969239, 2130969569
    //@formatter:on
    };

    public static final int[] attrIds97 = new int[]{
        //@formatter:off
        2130969277, 2130969283
    //@formatter:on
    };

    public static final int[] attrIds98 = new int[]{
        //@formatter:off
        16842948, 16842987, 16842993, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988,
        2130969111, 2130969350, 2130969390, 2130969396
    //@formatter:on
    };

    public static final int[] attrIds99 = new int[]{
        //@formatter:off
        2130969073
    //@formatter:on
    };

    public static final int[] attrIds100 = new int[]{
        //@formatter:off
        2130968661
    //@formatter:on
    };

    /**
     * 17 entries. Its value at subscript 2 is the sole entry of attrIds67.
     */
    public static final int[] attrIds101 = new int[]{
        //@formatter:off
        16842970, 16843039, 16843296, 16843364, 2130968797, 2130968846, 2130968909, 2130969030,
        2130969060, 2130969108, 2130969338, 2130969339, 2130969360, 2130969361, 2130969416, 2130969424,
        2130969573
    //@formatter:on
    };

    /**
     * Ten entries in two runs of five consecutive values, with one value skipped between
     * subscripts 4 and 5.
     */
    public static final int[] attrIds102 = new int[]{
        //@formatter:off
        2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968878, 2130968879, 2130968880,
        2130968881, 2130968882
    //@formatter:on
    };

    /**
     * Eleven entries: seven consecutive values followed by four that are also the last four
     * entries of attrIds68.
     */
    public static final int[] attrIds103 = new int[]{
        //@formatter:off
        2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969368,
        2130969371, 2130969413, 2130969414
    //@formatter:on
    };

    public static final int[] attrIds104 = new int[]{
        //@formatter:off
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969032, 2130969033, 2130969103, 2130969104,
        2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969502, 2130969503, 2130969504,
        2130969508, 2130969533, 2130969534, 2130969535, 2130969537
    //@formatter:on
    };

    public static final int[] attrIds105 = new int[]{
        //@formatter:off
        2130969387, 2130969388, 2130969389
    //@formatter:on
    };

    public static final int[] attrIds106 = new int[]{
        //@formatter:off
        16843039, 2130968609, 2130968621, 2130968642, 2130968645, 2130968646, 2130968944, 2130969226
    //@formatter:on
    };

    public static final int[] attrIds107 = new int[]{
        //@formatter:off
        16842930, 16843126, 16843131, 16843362, 2130969329
    //@formatter:on
    };

    public static final int[] attrIds108 = new int[]{
        //@formatter:off
        16842960, 2130968852
    //@formatter:on
    };

    /**
     * Same contents as attrIds8 in a separate array object, so editing either leaves the other as
     * it is.
     */
    public static final int[] attrIds109 = new int[]{
        //@formatter:off
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    //@formatter:on
    };

    /**
     * One entry: the first value of attrIds10 and the second value of attrIds9.
     */
    public static final int[] attrIds110 = new int[]{
        //@formatter:off
        16843161
    //@formatter:on
    };

    public static final int[] attrIds111 = new int[]{
        //@formatter:off
        2130968910
    //@formatter:on
    };

    public static final int[] attrIds112 = new int[]{
        //@formatter:off
        16843044, 16843045, 16843074, 2130969379, 2130969394, 2130969425, 2130969426, 2130969428,
        2130969499, 2130969500, 2130969501, 2130969532, 2130969539, 2130969540
    //@formatter:on
    };

    /**
     * One entry, the second value of both attrIds73 and attrIds74.
     */
    public static final int[] attrIds113 = new int[]{
        //@formatter:off
        2130969568
    //@formatter:on
    };

    /**
     * Three entries. Its first value is also the first entry of attrIds81.
     */
    public static final int[] attrIds114 = new int[]{
        //@formatter:off
        16842754, 16842994, 16843087
    //@formatter:on
    };

    /**
     * 26 entries in a nearly unbroken run, each one above the last, with one value skipped between
     * subscripts 22 and 23. Subscript 22 therefore holds the first value plus 22, but subscript 23
     * holds the first value plus 24.
     */
    public static final int[] attrIds115 = new int[]{
        //@formatter:off
        2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436,
        2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
        2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453,
        2130969454, 2130969455
    //@formatter:on
    };

    /**
     * 16 entries, subscripts 0 to 15. Any indexSlot value of 16 or more, such as indexSlot116,
     * would be past its end if used with it.
     */
    public static final int[] attrIds116 = new int[]{
        //@formatter:off
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969016, 2130969024, 2130969461, 2130969489
    //@formatter:on
    };

    public static final int[] attrIds117 = new int[]{
        //@formatter:off
        2130969487
    //@formatter:on
    };

    /**
     * 63 entries, subscripts 0 to 62. It is exactly long enough for 62, the largest indexSlot
     * value.
     */
    public static final int[] attrIds118 = new int[]{
        //@formatter:off
        16842766, 16842906, 16843088, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
        2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968883, 2130968884,
        2130968885, 2130968886, 2130968887, 2130968888, 2130968947, 2130968948, 2130968949, 2130968950,
        2130968951, 2130968952, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
        2130968963, 2130968967, 2130969036, 2130969037, 2130969038, 2130969039, 2130969044, 2130969045,
        2130969046, 2130969047, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969319,
        2130969320, 2130969321, 2130969331, 2130969332, 2130969333, 2130969368, 2130969371, 2130969399,
        2130969400, 2130969401, 2130969402, 2130969403, 2130969421, 2130969422, 2130969423
    //@formatter:on
    };

    public static final int[] attrIds119 = new int[]{
        //@formatter:off
        16842804, 2130968953, 2130968954
    //@formatter:on
    };

    /**
     * 30 entries. Six consecutive values at subscripts 5 to 10 also appear, consecutively, at
     * subscripts 3 to 8 of attrIds1.
     */
    public static final int[] attrIds120 = new int[]{
        //@formatter:off
        16842927, 16843072, 2130968694, 2130968805, 2130968806, 2130968855, 2130968856, 2130968857,
        2130968858, 2130968859, 2130968860, 2130969195, 2130969196, 2130969227, 2130969235, 2130969259,
        2130969260, 2130969329, 2130969417, 2130969418, 2130969419, 2130969511, 2130969513, 2130969514,
        2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520
    //@formatter:on
    };

    public static final int[] attrIds121 = new int[]{
        //@formatter:off
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968645
    //@formatter:on
    };

    /**
     * Eleven entries, identical to subscripts 1 to 11 of attrIds55.
     */
    public static final int[] attrIds122 = new int[]{
        //@formatter:off
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840
    //@formatter:on
    };

    public static final int[] attrIds123 = new int[]{
        //@formatter:off
        16842960, 2130968635, 2130968848, 2130968849, 2130968940, 2130969110, 2130969249, 2130969292,
        2130969397, 2130969541, 2130969543
    //@formatter:on
    };

    /**
     * Five entries. Its first value is also the second entry of attrIds108.
     */
    public static final int[] attrIds124 = new int[]{
        //@formatter:off
        2130968852, 2130969346, 2130969347, 2130969348, 2130969349
    //@formatter:on
    };

    /**
     * Five entries. Its first value is the smallest held by any array in the class.
     */
    public static final int[] attrIds125 = new int[]{
        //@formatter:off
        16842752, 16842970, 2130969279, 2130969282, 2130969491
    //@formatter:on
    };

    /**
     * Three entries. Its last two values, adjacent here, also sit side by side in attrIds45,
     * attrIds68 and attrIds106.
     */
    public static final int[] attrIds126 = new int[]{
        //@formatter:off
        16842964, 2130968645, 2130968646
    //@formatter:on
    };

    /**
     * One entry. The same value opens attrIds35, attrIds36, attrIds38, attrIds60 and attrIds98,
     * and is the second entry of attrIds61.
     */
    public static final int[] attrIds127 = new int[]{
        //@formatter:off
        16842948
    //@formatter:on
    };

    /**
     * The last array, three entries. Its first value is also the first entry of attrIds9,
     * attrIds108 and attrIds123. Adding a new array after it does not shift or change any existing
     * field.
     */
    public static final int[] attrIds128 = new int[]{
        //@formatter:off
        16842960, 16842994, 16842995
    //@formatter:on
    };
}
