/*
 * Holds two kinds of constant data and no behaviour: int index constants and int arrays of
 * attribute ids. Each index constant is a zero-based position within one of the arrays, so a value
 * such as 0 or 14 means nothing without knowing which array it goes with, and many constants share
 * a value. Every array lists its ids in ascending numeric order, and several ids recur in more
 * than one array at different positions. No code links a constant to its array; the pairing holds
 * only while each array keeps its order and length.
 */
package app.resources;

/* Styleable attribute id arrays and the indices of attributes within them. */
public final class StyleableIds {
    /**
     * Each of these is a compile-time constant, so Java copies its value into every class that
     * reads it, and a changed number here reaches already compiled callers only once they are
     * rebuilt. The letter-and-digit suffixes do not name the array a constant indexes, and values
     * repeat freely: this one and pageIndexC are both 1.
     */
    public static final int pageIndexA0 = 1;
    public static final int pageIndexA1 = 14;
    public static final int pageIndexA2 = 4;
    /**
     * The upper-case ...4 names run from 26 here to 51 at pageIndexZ4, one step per letter, and
     * the lower-case ...4 names run 0 to 25, so together they cover 0 to 51 with no gap; any value
     * of 42 or more is in range only for pageStyleableZ3.
     */
    public static final int pageIndexA4 = 26;
    /**
     * Zero is the first position of whichever array this pairs with; pageIndexB3, pageIndexC0 and
     * many others below also hold 0, which is expected because each array counts from its own
     * start.
     */
    public static final int pageIndexB = 0;
    public static final int pageIndexB1 = 15;
    public static final int pageIndexB3 = 0;
    public static final int pageIndexB4 = 27;
    public static final int pageIndexC = 1;
    public static final int pageIndexC0 = 0;
    public static final int pageIndexC1 = 16;
    public static final int pageIndexC2 = 0;
    public static final int pageIndexC3 = 1;
    public static final int pageIndexC4 = 28;
    public static final int pageIndexD = 2;
    public static final int pageIndexD0 = 1;
    public static final int pageIndexD1 = 19;
    public static final int pageIndexD2 = 1;
    public static final int pageIndexD3 = 2;
    public static final int pageIndexD4 = 29;
    /**
     * The bare upper-case names from pageIndexB to pageIndexZ step from 0 to 24, one per letter,
     * and pageIndexa0 at 25 carries on upward through the lower-case ...0 names to 41 at
     * pageIndexp0; an index of 41 needs an array of at least 42 entries, which only
     * pageStyleableLarge and pageStyleableZ3 are.
     */
    public static final int pageIndexE = 3;
    public static final int pageIndexE0 = 2;
    public static final int pageIndexE1 = 20;
    public static final int pageIndexE2 = 2;
    public static final int pageIndexE3 = 3;
    public static final int pageIndexE4 = 30;
    public static final int pageIndexF = 4;
    public static final int pageIndexF2 = 3;
    public static final int pageIndexF3 = 4;
    public static final int pageIndexF4 = 31;
    public static final int pageIndexG = 5;
    public static final int pageIndexG0 = 0;
    public static final int pageIndexG1 = 0;
    public static final int pageIndexG2 = 4;
    public static final int pageIndexG3 = 5;
    public static final int pageIndexG4 = 32;
    public static final int pageIndexH = 6;
    public static final int pageIndexH0 = 1;
    public static final int pageIndexH1 = 1;
    public static final int pageIndexH2 = 5;
    public static final int pageIndexH3 = 6;
    public static final int pageIndexH4 = 33;
    public static final int pageIndexI = 7;
    public static final int pageIndexI1 = 2;
    public static final int pageIndexI2 = 6;
    public static final int pageIndexI3 = 7;
    public static final int pageIndexI4 = 34;
    public static final int pageIndexJ = 8;
    public static final int pageIndexJ0 = 0;
    public static final int pageIndexJ2 = 7;
    public static final int pageIndexJ4 = 35;
    public static final int pageIndexK = 9;
    public static final int pageIndexK0 = 1;
    public static final int pageIndexK1 = 1;
    public static final int pageIndexK2 = 8;
    public static final int pageIndexK3 = 0;
    public static final int pageIndexK4 = 36;
    public static final int pageIndexL = 10;
    public static final int pageIndexL0 = 2;
    public static final int pageIndexL1 = 2;
    public static final int pageIndexL2 = 9;
    public static final int pageIndexL3 = 1;
    public static final int pageIndexL4 = 37;
    public static final int pageIndexM = 11;
    public static final int pageIndexM0 = 3;
    public static final int pageIndexM1 = 3;
    public static final int pageIndexM2 = 10;
    public static final int pageIndexM3 = 2;
    public static final int pageIndexM4 = 38;
    public static final int pageIndexN = 12;
    public static final int pageIndexN0 = 4;
    public static final int pageIndexN1 = 4;
    public static final int pageIndexN2 = 11;
    public static final int pageIndexN3 = 3;
    public static final int pageIndexN4 = 39;
    public static final int pageIndexO = 13;
    public static final int pageIndexO0 = 5;
    public static final int pageIndexO1 = 6;
    public static final int pageIndexO2 = 12;
    public static final int pageIndexO3 = 4;
    public static final int pageIndexO4 = 40;
    public static final int pageIndexP = 14;
    public static final int pageIndexP0 = 6;
    public static final int pageIndexP1 = 7;
    public static final int pageIndexP2 = 13;
    public static final int pageIndexP3 = 5;
    public static final int pageIndexP4 = 41;
    public static final int pageIndexQ = 15;
    public static final int pageIndexQ0 = 7;
    public static final int pageIndexQ1 = 8;
    public static final int pageIndexQ2 = 14;
    public static final int pageIndexQ3 = 6;
    public static final int pageIndexQ4 = 42;
    public static final int pageIndexR = 16;
    /**
     * The upper-case ...0 names do not form one run: pageIndexQ0 is 7, then pageIndexR0 through
     * pageIndexX0 jump to values from 28 to 36, while pageIndexZ0 goes back to 0.
     */
    public static final int pageIndexR0 = 28;
    public static final int pageIndexR1 = 9;
    public static final int pageIndexR2 = 15;
    public static final int pageIndexR3 = 7;
    public static final int pageIndexR4 = 43;
    public static final int pageIndexS = 17;
    public static final int pageIndexS0 = 29;
    public static final int pageIndexS2 = 16;
    public static final int pageIndexS3 = 8;
    public static final int pageIndexS4 = 44;
    public static final int pageIndexT = 18;
    public static final int pageIndexT0 = 30;
    public static final int pageIndexT1 = 0;
    public static final int pageIndexT2 = 17;
    public static final int pageIndexT3 = 9;
    public static final int pageIndexT4 = 45;
    public static final int pageIndexU = 19;
    public static final int pageIndexU0 = 31;
    public static final int pageIndexU1 = 1;
    public static final int pageIndexU2 = 18;
    public static final int pageIndexU3 = 10;
    public static final int pageIndexU4 = 46;
    public static final int pageIndexV = 20;
    public static final int pageIndexV0 = 32;
    public static final int pageIndexV1 = 2;
    public static final int pageIndexV2 = 19;
    public static final int pageIndexV3 = 12;
    public static final int pageIndexV4 = 47;
    public static final int pageIndexW = 21;
    public static final int pageIndexW0 = 35;
    public static final int pageIndexW1 = 3;
    public static final int pageIndexW2 = 20;
    public static final int pageIndexW3 = 14;
    public static final int pageIndexW4 = 48;
    public static final int pageIndexX = 22;
    public static final int pageIndexX0 = 36;
    public static final int pageIndexX1 = 4;
    public static final int pageIndexX2 = 21;
    public static final int pageIndexX4 = 49;
    public static final int pageIndexY = 23;
    public static final int pageIndexY1 = 5;
    public static final int pageIndexY2 = 22;
    public static final int pageIndexY3 = 0;
    public static final int pageIndexY4 = 50;
    public static final int pageIndexZ = 24;
    public static final int pageIndexZ0 = 0;
    public static final int pageIndexZ1 = 6;
    public static final int pageIndexZ2 = 23;
    public static final int pageIndexZ4 = 51;
    public static final int pageIndexa0 = 25;
    public static final int pageIndexa2 = 7;
    public static final int pageIndexa3 = 24;
    public static final int pageIndexa4 = 0;
    /**
     * The ...5 names continue past the ...4 run: a5 through e5 give 52 to 56 and f5 through m5
     * give 59 to 66, so these fit only pageStyleableZ3, which has 67 entries; its positions 57 and
     * 58 hold the 2130969555, 2130969558 pair.
     */
    public static final int pageIndexa5 = 52;
    public static final int pageIndexb = 0;
    public static final int pageIndexb0 = 26;
    public static final int pageIndexb1 = 9;
    public static final int pageIndexb2 = 8;
    public static final int pageIndexb3 = 25;
    public static final int pageIndexb4 = 1;
    public static final int pageIndexb5 = 53;
    public static final int pageIndexc = 1;
    public static final int pageIndexc0 = 27;
    public static final int pageIndexc1 = 10;
    public static final int pageIndexc2 = 9;
    public static final int pageIndexc3 = 26;
    public static final int pageIndexc4 = 2;
    public static final int pageIndexc5 = 54;
    public static final int pageIndexd = 2;
    public static final int pageIndexd0 = 28;
    public static final int pageIndexd3 = 27;
    public static final int pageIndexd4 = 3;
    public static final int pageIndexd5 = 55;
    public static final int pageIndexe0 = 29;
    public static final int pageIndexe1 = 0;
    public static final int pageIndexe2 = 0;
    public static final int pageIndexe3 = 30;
    public static final int pageIndexe4 = 4;
    public static final int pageIndexe5 = 56;
    /**
     * The bare lower-case names restart at 0 twice: pageIndexb to pageIndexd give 0 to 2, then
     * this one starts again at 0 and the run climbs to 20 at pageIndexz, so pageIndexb and
     * pageIndexf share a value without having to share an array.
     */
    public static final int pageIndexf = 0;
    public static final int pageIndexf0 = 30;
    public static final int pageIndexf1 = 1;
    public static final int pageIndexf2 = 1;
    public static final int pageIndexf3 = 31;
    public static final int pageIndexf4 = 5;
    public static final int pageIndexf5 = 59;
    public static final int pageIndexg = 1;
    public static final int pageIndexg0 = 31;
    public static final int pageIndexg1 = 2;
    public static final int pageIndexg2 = 2;
    public static final int pageIndexg3 = 32;
    public static final int pageIndexg4 = 6;
    public static final int pageIndexg5 = 60;
    public static final int pageIndexh = 2;
    public static final int pageIndexh0 = 32;
    public static final int pageIndexh3 = 33;
    public static final int pageIndexh4 = 7;
    public static final int pageIndexh5 = 61;
    public static final int pageIndexi = 3;
    public static final int pageIndexi0 = 33;
    public static final int pageIndexi1 = 0;
    public static final int pageIndexi2 = 0;
    public static final int pageIndexi3 = 34;
    public static final int pageIndexi4 = 8;
    public static final int pageIndexi5 = 62;
    public static final int pageIndexj = 4;
    public static final int pageIndexj0 = 34;
    public static final int pageIndexj1 = 1;
    public static final int pageIndexj2 = 1;
    public static final int pageIndexj4 = 9;
    public static final int pageIndexj5 = 63;
    public static final int pageIndexk = 5;
    public static final int pageIndexk0 = 35;
    public static final int pageIndexk1 = 2;
    public static final int pageIndexk3 = 0;
    public static final int pageIndexk4 = 10;
    public static final int pageIndexk5 = 64;
    public static final int pageIndexl = 6;
    public static final int pageIndexl0 = 36;
    public static final int pageIndexl2 = 0;
    public static final int pageIndexl4 = 11;
    public static final int pageIndexl5 = 65;
    public static final int pageIndexm = 7;
    public static final int pageIndexm0 = 37;
    public static final int pageIndexm1 = 0;
    public static final int pageIndexm2 = 1;
    public static final int pageIndexm3 = 0;
    public static final int pageIndexm4 = 12;
    public static final int pageIndexm5 = 66;
    public static final int pageIndexn = 8;
    public static final int pageIndexn0 = 39;
    public static final int pageIndexn1 = 1;
    public static final int pageIndexn4 = 13;
    public static final int pageIndexo = 9;
    public static final int pageIndexo0 = 40;
    public static final int pageIndexo1 = 2;
    public static final int pageIndexo2 = 0;
    public static final int pageIndexo3 = 0;
    public static final int pageIndexo4 = 14;
    /**
     * Unlike a5 through m5, the names o5, p5 and q5 restart at 0, 1 and 2, so a shared suffix does
     * not tell which range or array a constant belongs to.
     */
    public static final int pageIndexo5 = 0;
    public static final int pageIndexp = 10;
    public static final int pageIndexp0 = 41;
    public static final int pageIndexp1 = 3;
    public static final int pageIndexp2 = 1;
    public static final int pageIndexp4 = 15;
    public static final int pageIndexp5 = 1;
    public static final int pageIndexq = 11;
    public static final int pageIndexq1 = 4;
    public static final int pageIndexq2 = 2;
    public static final int pageIndexq3 = 0;
    public static final int pageIndexq4 = 16;
    public static final int pageIndexq5 = 2;
    public static final int pageIndexr = 12;
    public static final int pageIndexr0 = 0;
    public static final int pageIndexr1 = 5;
    public static final int pageIndexr3 = 1;
    public static final int pageIndexr4 = 17;
    public static final int pageIndexs = 13;
    public static final int pageIndexs0 = 1;
    public static final int pageIndexs1 = 6;
    public static final int pageIndexs2 = 0;
    public static final int pageIndexs3 = 2;
    public static final int pageIndexs4 = 18;
    public static final int pageIndext = 14;
    public static final int pageIndext0 = 2;
    public static final int pageIndext1 = 7;
    public static final int pageIndext2 = 1;
    public static final int pageIndext3 = 3;
    public static final int pageIndext4 = 19;
    public static final int pageIndexu = 15;
    public static final int pageIndexu0 = 3;
    public static final int pageIndexu1 = 8;
    public static final int pageIndexu2 = 2;
    public static final int pageIndexu3 = 4;
    public static final int pageIndexu4 = 20;
    public static final int pageIndexv = 16;
    public static final int pageIndexv0 = 4;
    public static final int pageIndexv1 = 9;
    public static final int pageIndexv3 = 5;
    public static final int pageIndexv4 = 21;
    public static final int pageIndexw = 17;
    public static final int pageIndexw0 = 5;
    public static final int pageIndexw1 = 10;
    public static final int pageIndexw2 = 0;
    public static final int pageIndexw3 = 6;
    public static final int pageIndexw4 = 22;
    public static final int pageIndexx = 18;
    public static final int pageIndexx0 = 6;
    public static final int pageIndexx1 = 11;
    public static final int pageIndexx2 = 1;
    public static final int pageIndexx3 = 7;
    public static final int pageIndexx4 = 23;
    public static final int pageIndexy = 19;
    public static final int pageIndexy1 = 12;
    public static final int pageIndexy2 = 2;
    public static final int pageIndexy3 = 8;
    public static final int pageIndexy4 = 24;
    /**
     * The top of the bare lower-case run, so the array it pairs with must have at least 21
     * entries.
     */
    public static final int pageIndexz = 20;
    public static final int pageIndexz0 = 0;
    public static final int pageIndexz1 = 13;
    public static final int pageIndexz2 = 3;
    public static final int pageIndexz3 = 9;
    public static final int pageIndexz4 = 25;
    /**
     * Each array below is the set that some index constants are positions within. Being final
     * fixes only the array reference; its elements stay writable and every reader of the field
     * sees the same array object. This one has three entries, so only indices 0 to 2 are valid,
     * and a larger index throws ArrayIndexOutOfBoundsException when applied to it directly.
     */
    public static final int[] pageStyleableA = {2130969241, 2130969242, 2130969243};
    /**
     * Twenty-two entries, positions 0 to 21. Its last two values, 2130969555 at 20 and 2130969558
     * at 21, are the pair pageStyleableK holds at 0 and 1, so an index worked out for one array
     * cannot be reused on the other.
     */
    public static final int[] pageStyleableE = {16843039, 16843040, 16843840, 2130968653, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130969078, 2130969275, 2130969276, 2130969277, 2130969474, 2130969476, 2130969477, 2130969480, 2130969555, 2130969558};
    /**
     * Forty-two entries, positions 0 to 41. As in every array here the values ascend, the seven
     * smaller ids first; putting a new id at its sorted place shifts each later entry up by one,
     * and every index constant pointing past that place must then rise by one to keep naming the
     * same id.
     */
    public static final int[] pageStyleableLarge = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968739, 2130968740, 2130968744, 2130968745, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968762, 2130968763, 2130968764, 2130968766, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968965, 2130969091, 2130969104, 2130969108, 2130969535, 2130969555, 2130969558, 2130969566, 2130969711, 2130969726};
    public static final int[] pageStyleableQ = {2130968738, 2130968758, 2130968759, 2130968760, 2130969551, 2130969575, 2130969576};
    public static final int[] pageStyleableY = {2130968782, 2130968785};
    /**
     * Three entries; 2130969306 at index 1 here is the only value of pageStyleableJ3, where it
     * sits at index 0.
     */
    public static final int[] pageStyleableB = {2130968783, 2130969306, 2130969552};
    public static final int[] pageStyleableF = {2130968665, 2130968666};
    /**
     * Thirty-seven entries, positions 0 to 36. Its first value, 16842766, also begins
     * pageStyleableZ3, so index 0 names the same id in both arrays, while 2130969555 sits at 33
     * here and at 57 there.
     */
    public static final int[] pageStyleableI = {16842766, 2130968653, 2130968654, 2130968679, 2130968950, 2130968965, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969091, 2130969102, 2130969320, 2130969510, 2130969535, 2130969555, 2130969558, 2130969566, 2130969798};
    /**
     * One entry, so only index 0 is valid. The value equals pageStyleableF[0], yet the two are
     * separate array objects and an index into one says nothing about the other.
     */
    public static final int[] pageStyleableSingle = {2130968665};
    /**
     * Eleven entries, positions 0 to 10; the run 2130969024 to 2130969031 fills positions 1 to 8
     * in order.
     */
    public static final int[] pageStyleableA1 = {16842927, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969155, 2130969250};
    public static final int[] pageStyleableD = {16843017, 16843264, 2130969075};
    public static final int[] pageStyleableH = {16843296, 2130969572, 2130969573};
    /**
     * Twenty-one entries, positions 0 to 20; here 2130969555 and 2130969558 fall at 17 and 18.
     */
    public static final int[] pageStyleableL = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968878, 2130968950, 2130969103, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110, 2130969535, 2130969555, 2130969558, 2130969613, 2130969614};
    public static final int[] pageStyleableF1 = {2130968737, 2130969551, 2130969576};
    /**
     * Ten entries, positions 0 to 9, the same length as pageStyleableS and pageStyleableP3 below.
     */
    public static final int[] pageStyleableJ = {16843277, 2130968903, 2130968904, 2130968905, 2130968906, 2130969461, 2130969520, 2130969827, 2130969828, 2130969829};
    public static final int[] pageStyleableS = {16843191, 16843192, 16843193, 16843194, 2130969136, 2130969148, 2130969149, 2130969156, 2130969157, 2130969161};
    /**
     * Three entries; dropping the middle value gives pageStyleableH2, so 2130969799 is index 2
     * here but index 1 there.
     */
    public static final int[] pageStyleableD2 = {2130968711, 2130968731, 2130969799};
    public static final int[] pageStyleableH2 = {2130968711, 2130969799};
    /**
     * Two entries: the 2130969555, 2130969558 pair alone, at 0 and 1.
     */
    public static final int[] pageStyleableK = {2130969555, 2130969558};
    public static final int[] pageStyleableN = {16843958, 16844159, 2130969249};
    /**
     * Differs from pageStyleableN only at index 0; 16844159 and 2130969249 sit at 1 and 2 in both,
     * so indices 1 and 2 name the same ids in either array.
     */
    public static final int[] pageStyleableR = {16842804, 16844159, 2130969249};
    public static final int[] pageStyleableV = {2130969271, 2130969273, 2130969455, 2130969622, 2130969752};
    /**
     * Thirty-five entries, positions 0 to 34, with the 2130969555, 2130969558 pair at 28 and 29.
     */
    public static final int[] pageStyleableB2 = {16842931, 16842964, 16842973, 16843039, 2130968683, 2130968921, 2130968922, 2130968941, 2130968950, 2130969084, 2130969135, 2130969137, 2130969139, 2130969140, 2130969141, 2130969142, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969158, 2130969161, 2130969162, 2130969354, 2130969555, 2130969558, 2130969616, 2130969617, 2130969618, 2130969619, 2130969774};
    public static final int[] pageStyleableJ3 = {2130969306};
    public static final int[] pageStyleableL3 = {2130969129};
    public static final int[] pageStyleableN3 = {2130968672};
    public static final int[] pageStyleableP3 = {2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883};
    public static final int[] pageStyleableA3 = {16843039, 2130968612, 2130968629, 2130968650, 2130968653, 2130968654, 2130968950, 2130969316};
    /**
     * Sixteen entries, positions 0 to 15; the first twelve are the smaller ids and the last four
     * the larger.
     */
    public static final int[] pageStyleableJ3Long = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969063, 2130969072, 2130969666, 2130969721};
    public static final int[] pageStyleableX3 = {2130969716};
    /**
     * The largest array, with 67 entries at positions 0 to 66, and the only one long enough for
     * index values from 42 upward; 2130969555 and 2130969558 sit at 57 and 58, and 2130969628
     * closes it at 66.
     */
    public static final int[] pageStyleableZ3 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968975, 2130969086, 2130969087, 2130969088, 2130969089, 2130969094, 2130969095, 2130969096, 2130969097, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969497, 2130969498, 2130969499, 2130969506, 2130969507, 2130969508, 2130969555, 2130969558, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969626, 2130969627, 2130969628};
    /**
     * Three entries, positions 0 to 2; its first value 16842804 also opens pageStyleableLarge and
     * pageStyleableR, at index 0 in each.
     */
    public static final int[] pageStyleableN5 = {16842804, 2130968963, 2130968964};
}
