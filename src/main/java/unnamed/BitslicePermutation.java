/*
 * Rewrites the word fields of a shared CipherState in place through BlockTransform's permute,
 * using one thousand straight-line assignments that each combine two state words with AND,
 * AND-NOT, OR or XOR. The constructor only stores the CipherState reference, so every permute call
 * reads and overwrites that same object, and other code holding it sees the changes. Only bitwise
 * operators appear, with no shifts or arithmetic, so each bit position of the words is computed
 * independently of every other. Many fields serve both as lasting state and as scratch
 * temporaries, so statement order decides which value each read sees.
 */
package unnamed;

/**
 * Package-private and final, so it cannot be subclassed and is visible only inside package
 * unnamed.
 */
final class BitslicePermutation implements BlockTransform {
	/**
	 * The CipherState whose word fields permute reads and writes; the unary ~ applied to them
	 * means they are integer types, not booleans.
	 */
	private CipherState state;

	/**
	 * Keeps the given reference rather than a copy, so permute mutates the caller's CipherState
	 * directly. A null argument is accepted here and fails only at the first field access inside
	 * permute, with a NullPointerException.
	 */
	BitslicePermutation(CipherState cipherState) {
		state = cipherState;
	}

	// Fixed boolean network over the shared bitsliced state words; the byte arrays are not read or written.
	@Override
	public final void permute(byte[] input, byte[] output) {
		// Reads slice34 before its own XOR update further down, so this mask uses the incoming
		// value. Per bit, a & ~b keeps a bit of a only where b is 0: slice67 = 1100 and slice34 =
		// 1010 give 0100. Because input and output are never dereferenced, null or any-length
		// arrays pass without effect.
		state.slice67 = state.slice67 & ~state.slice34;
		state.slice67 = state.slice139 ^ state.slice67;
		state.slice67 = state.slice105 | state.slice67;
		state.slice67 = state.slice69 ^ state.slice67;
		// The four-step slice67 result is XORed into slice64, and the new slice64 is then XORed
		// into slice45. Both targets keep their old contents as the other operand, so these steps
		// flip bits rather than replace them; slice45 receives a second XOR near the end.
		state.slice64 = state.slice67 ^ state.slice64;
		state.slice45 = state.slice64 ^ state.slice45;
		// slice114 starts from its own old value ORed with slice2, which is read here before
		// slice2's XOR update much later. slice34 is again its incoming value in the third step.
		state.slice114 = state.slice2 | state.slice114;
		state.slice114 = state.slice94 ^ state.slice114;
		state.slice114 = state.slice114 | state.slice34;
		state.slice114 = state.slice152 ^ state.slice114;
		state.slice96 = state.slice114 ^ state.slice96;
		state.slice96 = state.slice10 & state.slice96;
		state.slice96 = state.slice141 ^ state.slice96;
		state.slice43 = state.slice96 ^ state.slice43;
		// slice78 absorbs slice116, then slice30 absorbs the new slice78. Right after, slice78
		// becomes scratch holding slice30 & slice0, so every term built from here on sees the
		// updated slice30.
		state.slice78 = state.slice116 ^ state.slice78;
		state.slice30 = state.slice78 ^ state.slice30;
		state.slice78 = state.slice30 & state.slice0;
		state.slice116 = state.slice62 & ~state.slice78;
		// slice96 and slice141 get the same value, slice62 & slice78. slice141 is then turned into
		// slice54 & ~(that value), while slice96 keeps the plain copy for its later XOR with
		// slice18.
		state.slice96 = state.slice62 & state.slice78;
		state.slice141 = state.slice62 & state.slice78;
		state.slice141 = state.slice54 & ~state.slice141;
		state.slice114 = state.slice54 & state.slice78;
		state.slice152 = state.slice0 & ~state.slice78;
		// slice62 & ~slice152 is stored four times, into slice94, slice64, slice67 and finally
		// slice152 itself. Writing slice152 must come last, because the three earlier copies read
		// the slice152 value set just before them.
		state.slice94 = state.slice62 & ~state.slice152;
		state.slice64 = state.slice62 & ~state.slice152;
		state.slice64 = state.slice30 ^ state.slice64;
		state.slice67 = state.slice62 & ~state.slice152;
		state.slice67 = state.slice78 ^ state.slice67;
		state.slice67 = state.slice67 | state.slice54;
		state.slice152 = state.slice62 & ~state.slice152;
		state.slice69 = state.slice30 | state.slice160;
		state.slice69 = state.slice163 ^ state.slice69;
		// XORing with slice38 flips exactly the bits where slice38 is 1; slice38 is read as a mask
		// or operand throughout this first block and is not written anywhere in it.
		state.slice69 = state.slice69 ^ state.slice38;
		state.slice139 = state.slice108 & ~state.slice30;
		state.slice139 = state.slice139 & state.slice38;
		state.slice139 = state.slice163 ^ state.slice139;
		// Clearing with ~slice6 keeps bits only where slice6 is 0. slice6 is read this way several
		// more times before its own XOR update near the end, so all of these masks see its
		// incoming value.
		state.slice139 = state.slice139 & ~state.slice6;
		state.slice139 = state.slice69 ^ state.slice139;
		state.slice69 = state.slice160 & ~state.slice30;
		state.slice69 = state.slice59 ^ state.slice69;
		state.slice69 = state.slice69 & state.slice38;
		state.slice97 = state.slice30 | state.slice0;
		state.slice87 = state.slice62 & ~state.slice97;
		// slice97 ^ (slice62 & ~slice97) equals slice97 | slice62. Where slice97 is 1 the masked
		// term is 0 and the result is 1; where slice97 is 0 the result is slice62. The next step
		// then keeps only bits where slice54 is 0.
		state.slice87 = state.slice97 ^ state.slice87;
		state.slice87 = state.slice54 & ~state.slice87;
		state.slice111 = state.slice62 & state.slice97;
		state.slice111 = state.slice30 ^ state.slice111;
		state.slice114 = state.slice111 ^ state.slice114;
		state.slice114 = state.slice38 | state.slice114;
		state.slice111 = state.slice54 & state.slice111;
		state.slice162 = state.slice97 | state.slice54;
		state.slice116 = state.slice97 ^ state.slice116;
		// slice97 is overwritten only after its old value, slice30 | slice0, has been used for
		// slice162 and slice116. The new value, slice116 ^ slice54, is consumed when slice116 is
		// finished a few steps later.
		state.slice97 = state.slice116 ^ state.slice54;
		state.slice18 = state.slice30 & ~state.slice0;
		state.slice152 = state.slice18 ^ state.slice152;
		state.slice152 = state.slice152 & ~state.slice54;
		state.slice152 = state.slice153 ^ state.slice152;
		state.slice130 = state.slice18 ^ state.slice62;
		state.slice111 = state.slice130 ^ state.slice111;
		state.slice130 = state.slice18 & ~state.slice54;
		state.slice130 = state.slice116 ^ state.slice130;
		state.slice130 = state.slice38 | state.slice130;
		state.slice96 = state.slice18 ^ state.slice96;
		state.slice116 = state.slice62 & state.slice18;
		state.slice116 = state.slice78 ^ state.slice116;
		state.slice116 = state.slice54 & ~state.slice116;
		state.slice116 = state.slice96 ^ state.slice116;
		state.slice116 = state.slice116 & ~state.slice38;
		state.slice116 = state.slice97 ^ state.slice116;
		state.slice18 = state.slice62 & state.slice18;
		// slice97 is reused again, now as slice30 ^ slice0. This must follow the slice116 chain,
		// which needed the previous slice97.
		state.slice97 = state.slice30 ^ state.slice0;
		state.slice18 = state.slice97 ^ state.slice18;
		state.slice67 = state.slice18 ^ state.slice67;
		state.slice67 = state.slice67 & ~state.slice38;
		state.slice96 = state.slice62 & state.slice97;
		state.slice96 = state.slice78 ^ state.slice96;
		state.slice99 = state.slice62 & ~state.slice97;
		state.slice99 = state.slice78 ^ state.slice99;
		state.slice78 = state.slice60 & ~state.slice30;
		// slice60 ^ (slice60 & ~slice30) reduces to slice60 & slice30. With slice60 = 1 and
		// slice30 = 0 the two terms cancel to 0; with slice30 = 1 the masked term is 0 and slice60
		// passes through.
		state.slice78 = state.slice60 ^ state.slice78;
		state.slice78 = state.slice78 & state.slice38;
		state.slice78 = state.slice30 ^ state.slice78;
		state.slice78 = state.slice78 & ~state.slice6;
		state.slice78 = state.slice30 ^ state.slice78;
		// slice14 is read here as an operand before its own XOR update much later, so this AND-NOT
		// uses its incoming value.
		state.slice78 = state.slice14 & ~state.slice78;
		state.slice147 = state.slice0 & ~state.slice30;
		state.slice144 = state.slice62 & state.slice147;
		state.slice66 = state.slice54 & ~state.slice144;
		state.slice66 = state.slice64 ^ state.slice66;
		state.slice66 = state.slice38 | state.slice66;
		state.slice66 = state.slice111 ^ state.slice66;
		state.slice144 = state.slice54 & state.slice144;
		state.slice144 = state.slice99 ^ state.slice144;
		state.slice99 = state.slice62 & state.slice147;
		state.slice99 = state.slice97 ^ state.slice99;
		state.slice141 = state.slice99 ^ state.slice141;
		state.slice141 = state.slice38 | state.slice141;
		state.slice99 = state.slice62 & state.slice147;
		// slice147 ^ (slice62 & slice147) reduces to slice147 & ~slice62. Where slice62 is 1 the
		// two terms cancel; where it is 0 slice147 passes through unchanged.
		state.slice99 = state.slice147 ^ state.slice99;
		state.slice99 = state.slice54 & state.slice99;
		state.slice99 = state.slice18 ^ state.slice99;
		state.slice130 = state.slice99 ^ state.slice130;
		state.slice130 = state.slice46 & state.slice130;
		state.slice130 = state.slice66 ^ state.slice130;
		// slice121 is XOR-updated and then gates three words at once: OR into slice161, clearing
		// out of slice76, and OR with slice157. slice157 is read with its incoming value, since it
		// is rewritten further down.
		state.slice121 = state.slice130 ^ state.slice121;
		state.slice161 = state.slice121 | state.slice161;
		state.slice76 = state.slice76 & ~state.slice121;
		state.slice130 = state.slice121 | state.slice157;
		state.slice66 = state.slice54 & state.slice147;
		state.slice66 = state.slice153 ^ state.slice66;
		state.slice66 = state.slice66 & ~state.slice38;
		state.slice66 = state.slice144 ^ state.slice66;
		state.slice66 = state.slice46 & ~state.slice66;
		state.slice66 = state.slice116 ^ state.slice66;
		// slice9 absorbs the finished slice66 chain, and slice66 is immediately reused as scratch
		// for slice9 & slice134. The XOR has to come first, or the chain's result would be lost.
		state.slice9 = state.slice66 ^ state.slice9;
		state.slice66 = state.slice9 & state.slice134;
		state.slice116 = state.slice66 & ~state.slice115;
		state.slice144 = state.slice66 & ~state.slice115;
		state.slice137 = state.slice66 ^ state.slice137;
		state.slice66 = state.slice9 & ~state.slice134;
		state.slice153 = state.slice66 & ~state.slice115;
		// slice66 ^ (slice66 & ~slice115) reduces to slice66 & slice115. Where slice115 is 0 the
		// terms cancel to 0; where it is 1 the masked term vanishes and slice66 remains.
		state.slice153 = state.slice66 ^ state.slice153;
		state.slice99 = state.slice66 ^ state.slice115;
		state.slice18 = state.slice89 & ~state.slice99;
		state.slice97 = state.slice89 & state.slice99;
		state.slice97 = state.slice137 ^ state.slice97;
		state.slice66 = state.slice66 & state.slice89;
		state.slice66 = state.slice153 ^ state.slice66;
		state.slice153 = state.slice134 ^ state.slice9;
		state.slice137 = state.slice153 & ~state.slice89;
		state.slice151 = state.slice153 ^ state.slice151;
		state.slice111 = state.slice89 & state.slice151;
		state.slice64 = state.slice89 & ~state.slice151;
		state.slice64 = state.slice9 ^ state.slice64;
		state.slice74 = state.slice134 | state.slice9;
		state.slice124 = state.slice74 & ~state.slice9;
		state.slice143 = state.slice89 | state.slice124;
		state.slice143 = state.slice99 ^ state.slice143;
		state.slice164 = state.slice124 ^ state.slice164;
		state.slice124 = state.slice164 & state.slice89;
		state.slice124 = state.slice9 ^ state.slice124;
		// slice164 is overwritten with the same slice164 & slice89 that slice124 was just built
		// from. The copy into slice124 must come before this, because it reads the older slice164.
		state.slice164 = state.slice164 & state.slice89;
		state.slice116 = state.slice74 ^ state.slice116;
		state.slice164 = state.slice116 ^ state.slice164;
		state.slice86 = state.slice74 ^ state.slice86;
		state.slice86 = state.slice86 & ~state.slice89;
		state.slice116 = state.slice9 & ~state.slice115;
		state.slice116 = state.slice134 ^ state.slice116;
		state.slice116 = state.slice116 & ~state.slice89;
		state.slice116 = state.slice151 ^ state.slice116;
		state.slice151 = state.slice134 & ~state.slice9;
		state.slice144 = state.slice151 ^ state.slice144;
		state.slice18 = state.slice144 ^ state.slice18;
		state.slice144 = state.slice151 & ~state.slice115;
		state.slice144 = state.slice74 ^ state.slice144;
		state.slice111 = state.slice144 ^ state.slice111;
		state.slice137 = state.slice144 ^ state.slice137;
		state.slice151 = state.slice151 & ~state.slice115;
		state.slice151 = state.slice9 ^ state.slice151;
		state.slice158 = state.slice151 ^ state.slice158;
		state.slice151 = state.slice9 ^ state.slice115;
		state.slice151 = state.slice89 | state.slice151;
		state.slice151 = state.slice153 ^ state.slice151;
		// slice94 still holds the slice62 & ~slice152 value stored in the first block. It is
		// combined here with slice147, masked by slice54, and folded into slice67 before slice94
		// is rebuilt from slice126.
		state.slice94 = state.slice147 ^ state.slice94;
		state.slice94 = state.slice54 & state.slice94;
		state.slice94 = state.slice96 ^ state.slice94;
		state.slice67 = state.slice94 ^ state.slice67;
		state.slice94 = state.slice126 ^ state.slice30;
		state.slice94 = state.slice94 & ~state.slice38;
		state.slice94 = state.slice126 ^ state.slice94;
		state.slice94 = state.slice6 | state.slice94;
		state.slice126 = state.slice60 & ~state.slice30;
		state.slice65 = state.slice126 ^ state.slice65;
		state.slice65 = state.slice6 | state.slice65;
		state.slice96 = state.slice126 & state.slice38;
		state.slice96 = state.slice163 ^ state.slice96;
		state.slice96 = state.slice6 | state.slice96;
		state.slice96 = state.slice126 ^ state.slice96;
		state.slice96 = state.slice14 & state.slice96;
		state.slice96 = state.slice139 ^ state.slice96;
		// Reads slice33 before it is reused as a temporary in the slice12 block, so the XOR folds
		// in its incoming value. The resulting slice96 then drives the whole cluster built with
		// slice41, slice57 and slice3.
		state.slice96 = state.slice96 ^ state.slice33;
		state.slice164 = state.slice164 & ~state.slice96;
		state.slice164 = state.slice137 ^ state.slice164;
		state.slice137 = state.slice96 & ~state.slice41;
		state.slice139 = state.slice57 & state.slice137;
		state.slice137 = state.slice137 ^ state.slice57;
		state.slice13 = state.slice137 ^ state.slice13;
		state.slice158 = state.slice158 | state.slice96;
		state.slice137 = state.slice41 | state.slice96;
		state.slice126 = state.slice57 & ~state.slice137;
		state.slice126 = state.slice96 ^ state.slice126;
		state.slice126 = state.slice126 & state.slice3;
		state.slice163 = state.slice57 & state.slice137;
		state.slice147 = state.slice57 & ~state.slice137;
		state.slice153 = state.slice3 & ~state.slice147;
		state.slice153 = state.slice128 ^ state.slice153;
		// slice137 holds slice41 | slice96, so slice137 & ~slice96 equals slice41 & ~slice96. The
		// old slice128 has already been read by the slice153 step just above, so overwriting it
		// here does not change that result.
		state.slice128 = state.slice137 & ~state.slice96;
		state.slice144 = state.slice137 ^ state.slice57;
		state.slice74 = state.slice3 | state.slice144;
		state.slice131 = state.slice137 ^ state.slice131;
		state.slice126 = state.slice131 ^ state.slice126;
		state.slice131 = state.slice96 & state.slice41;
		state.slice99 = state.slice3 | state.slice131;
		state.slice100 = state.slice131 ^ state.slice57;
		state.slice100 = state.slice100 ^ state.slice3;
		state.slice138 = state.slice96 & ~state.slice131;
		state.slice139 = state.slice138 ^ state.slice139;
		state.slice72 = state.slice138 ^ state.slice72;
		state.slice72 = state.slice3 | state.slice72;
		state.slice72 = state.slice57 ^ state.slice72;
		state.slice150 = state.slice138 ^ state.slice150;
		state.slice138 = state.slice3 & ~state.slice150;
		state.slice106 = state.slice41 ^ state.slice96;
		state.slice163 = state.slice106 ^ state.slice163;
		state.slice163 = state.slice3 | state.slice163;
		state.slice155 = state.slice57 & state.slice106;
		state.slice155 = state.slice131 ^ state.slice155;
		state.slice155 = state.slice155 & ~state.slice3;
		state.slice155 = state.slice150 ^ state.slice155;
		state.slice150 = state.slice57 & state.slice106;
		state.slice150 = state.slice128 ^ state.slice150;
		state.slice150 = state.slice3 & ~state.slice150;
		state.slice106 = state.slice57 & ~state.slice106;
		state.slice106 = state.slice137 ^ state.slice106;
		state.slice106 = state.slice3 | state.slice106;
		state.slice106 = state.slice147 ^ state.slice106;
		state.slice79 = state.slice96 ^ state.slice79;
		state.slice163 = state.slice79 ^ state.slice163;
		state.slice127 = state.slice79 ^ state.slice127;
		state.slice124 = state.slice96 | state.slice124;
		state.slice124 = state.slice66 ^ state.slice124;
		state.slice66 = state.slice3 & ~state.slice96;
		state.slice66 = state.slice139 ^ state.slice66;
		state.slice18 = state.slice18 & ~state.slice96;
		state.slice18 = state.slice97 ^ state.slice18;
		state.slice64 = state.slice64 & ~state.slice96;
		state.slice64 = state.slice151 ^ state.slice64;
		state.slice151 = state.slice57 & ~state.slice96;
		// slice96 ^ (slice57 & ~slice96) equals slice96 | slice57: where slice96 is 1 the masked
		// term is 0, and where it is 0 slice57 passes. This result is XORed into slice150 before
		// being widened by slice3.
		state.slice151 = state.slice96 ^ state.slice151;
		state.slice150 = state.slice151 ^ state.slice150;
		state.slice151 = state.slice3 | state.slice151;
		state.slice111 = state.slice111 & ~state.slice96;
		state.slice111 = state.slice116 ^ state.slice111;
		state.slice86 = state.slice96 | state.slice86;
		state.slice86 = state.slice143 ^ state.slice86;
		// slice75, slice59 and slice108 are read here with their incoming values. slice75 is
		// rewritten in place a few steps on, and slice59 is overwritten on the step after next.
		state.slice143 = state.slice75 & ~state.slice30;
		state.slice143 = state.slice59 ^ state.slice143;
		state.slice59 = state.slice143 & state.slice38;
		state.slice71 = state.slice143 ^ state.slice71;
		state.slice143 = state.slice108 & ~state.slice30;
		state.slice143 = state.slice160 ^ state.slice143;
		state.slice59 = state.slice143 ^ state.slice59;
		state.slice59 = state.slice6 | state.slice59;
		state.slice75 = state.slice75 & ~state.slice30;
		state.slice75 = state.slice108 ^ state.slice75;
		state.slice75 = state.slice75 & state.slice38;
		// slice160 becomes scratch for slice30 ^ slice62. Its earlier reads as a plain operand are
		// already done, and this value feeds both slice162 and slice87.
		state.slice160 = state.slice30 ^ state.slice62;
		state.slice162 = state.slice160 ^ state.slice162;
		state.slice141 = state.slice162 ^ state.slice141;
		state.slice87 = state.slice160 ^ state.slice87;
		state.slice114 = state.slice87 ^ state.slice114;
		state.slice114 = state.slice46 & ~state.slice114;
		state.slice114 = state.slice67 ^ state.slice114;
		state.slice11 = state.slice114 ^ state.slice11;
		state.slice114 = state.slice30 | state.slice60;
		state.slice114 = state.slice92 ^ state.slice114;
		state.slice69 = state.slice114 ^ state.slice69;
		state.slice75 = state.slice114 ^ state.slice75;
		state.slice59 = state.slice75 ^ state.slice59;
		state.slice75 = state.slice30 | state.slice60;
		state.slice75 = state.slice22 ^ state.slice75;
		state.slice75 = state.slice75 & ~state.slice38;
		state.slice75 = state.slice6 | state.slice75;
		state.slice75 = state.slice69 ^ state.slice75;
		state.slice75 = state.slice14 & ~state.slice75;
		state.slice69 = state.slice30 | state.slice108;
		state.slice69 = state.slice38 & state.slice69;
		state.slice69 = state.slice143 ^ state.slice69;
		state.slice94 = state.slice69 ^ state.slice94;
		state.slice78 = state.slice94 ^ state.slice78;
		// slice29 absorbs the slice78 chain. slice78 is then reused as slice45 ^ slice29, which
		// uses the updated slice29 and the slice45 produced by the opening steps.
		state.slice29 = state.slice78 ^ state.slice29;
		state.slice78 = state.slice45 ^ state.slice29;
		state.slice95 = state.slice29 | state.slice95;
		state.slice95 = state.slice73 ^ state.slice95;
		state.slice73 = state.slice95 & ~state.slice121;
		state.slice95 = state.slice121 & ~state.slice95;
		// slice113 is masked in place by the new slice29 and then XORed with slice110. slice110 is
		// read before it is overwritten with slice45 & slice29 a few steps later.
		state.slice113 = state.slice113 & ~state.slice29;
		state.slice113 = state.slice110 ^ state.slice113;
		state.slice73 = state.slice113 ^ state.slice73;
		// slice34 takes its XOR update here. Every earlier read of slice34 saw the incoming value,
		// and the slice26 and slice105 steps further down see this new one.
		state.slice34 = state.slice73 ^ state.slice34;
		state.slice95 = state.slice113 ^ state.slice95;
		state.slice149 = state.slice95 ^ state.slice149;
		state.slice145 = state.slice145 & ~state.slice29;
		state.slice145 = state.slice85 ^ state.slice145;
		state.slice85 = state.slice145 & ~state.slice121;
		state.slice145 = state.slice121 & ~state.slice145;
		state.slice95 = state.slice45 & ~state.slice29;
		state.slice113 = state.slice95 & ~state.slice37;
		state.slice73 = state.slice95 & ~state.slice37;
		state.slice110 = state.slice45 & state.slice29;
		state.slice94 = state.slice29 & ~state.slice110;
		state.slice69 = state.slice37 | state.slice94;
		state.slice143 = state.slice29 | state.slice45;
		// (slice29 | slice45) & ~slice29 reduces to slice45 & ~slice29, the same value slice95
		// received a few steps earlier. Where slice29 is 1 the result is 0; where it is 0 the OR
		// leaves slice45.
		state.slice143 = state.slice143 & ~state.slice29;
		state.slice107 = state.slice29 | state.slice107;
		state.slice107 = state.slice120 ^ state.slice107;
		state.slice85 = state.slice107 ^ state.slice85;
		// slice62 was read heavily as a mask in the first block and only now absorbs slice85, so
		// all of those earlier terms used its incoming value.
		state.slice62 = state.slice85 ^ state.slice62;
		state.slice145 = state.slice107 ^ state.slice145;
		state.slice52 = state.slice145 ^ state.slice52;
		state.slice145 = state.slice29 & ~state.slice45;
		state.slice122 = state.slice30 ^ state.slice122;
		state.slice68 = state.slice122 ^ state.slice68;
		state.slice68 = state.slice68 & ~state.slice38;
		state.slice68 = state.slice152 ^ state.slice68;
		state.slice68 = state.slice46 & state.slice68;
		state.slice68 = state.slice141 ^ state.slice68;
		state.slice61 = state.slice68 ^ state.slice61;
		state.slice68 = state.slice31 | state.slice61;
		// slice15 & ~slice61 is taken into slice141 and slice152 here, and later into slice162,
		// slice140 and slice139, each then modified along its own path.
		state.slice141 = state.slice15 & ~state.slice61;
		state.slice152 = state.slice15 & ~state.slice61;
		state.slice122 = state.slice15 & state.slice61;
		state.slice122 = state.slice31 & ~state.slice122;
		state.slice133 = state.slice61 ^ state.slice133;
		state.slice107 = state.slice61 & ~state.slice23;
		state.slice85 = state.slice15 & state.slice107;
		state.slice120 = state.slice61 & ~state.slice107;
		state.slice114 = state.slice31 & ~state.slice120;
		state.slice92 = state.slice15 & ~state.slice107;
		state.slice92 = state.slice107 ^ state.slice92;
		state.slice67 = state.slice61 & state.slice23;
		state.slice87 = state.slice67 ^ state.slice15;
		state.slice68 = state.slice87 ^ state.slice68;
		state.slice87 = state.slice87 & state.slice31;
		state.slice160 = state.slice15 & state.slice61;
		state.slice162 = state.slice15 & ~state.slice61;
		state.slice162 = state.slice162 & state.slice31;
		state.slice162 = state.slice140 ^ state.slice162;
		state.slice162 = state.slice7 & ~state.slice162;
		state.slice140 = state.slice15 & ~state.slice61;
		state.slice140 = state.slice107 ^ state.slice140;
		state.slice107 = state.slice15 & state.slice61;
		state.slice107 = state.slice67 ^ state.slice107;
		state.slice116 = state.slice107 & state.slice31;
		state.slice97 = state.slice107 & ~state.slice31;
		// slice107 ^ (slice107 & ~slice31) reduces to slice107 & slice31, the same value slice116
		// received two steps before. slice97 then keeps only bits where slice7 is 1 and is ORed
		// with slice39.
		state.slice97 = state.slice107 ^ state.slice97;
		state.slice97 = state.slice7 & state.slice97;
		state.slice97 = state.slice39 | state.slice97;
		state.slice107 = state.slice15 & state.slice61;
		state.slice139 = state.slice15 & ~state.slice61;
		state.slice139 = state.slice67 ^ state.slice139;
		state.slice139 = state.slice139 & state.slice31;
		state.slice139 = state.slice133 ^ state.slice139;
		state.slice139 = state.slice7 & state.slice139;
		state.slice133 = state.slice23 ^ state.slice61;
		state.slice107 = state.slice133 ^ state.slice107;
		state.slice107 = state.slice107 & ~state.slice31;
		state.slice107 = state.slice140 ^ state.slice107;
		state.slice67 = state.slice15 & ~state.slice133;
		state.slice67 = state.slice67 & state.slice31;
		state.slice141 = state.slice133 ^ state.slice141;
		state.slice116 = state.slice141 ^ state.slice116;
		state.slice116 = state.slice7 & state.slice116;
		state.slice116 = state.slice68 ^ state.slice116;
		state.slice87 = state.slice133 ^ state.slice87;
		state.slice136 = state.slice87 ^ state.slice136;
		state.slice87 = state.slice61 & ~state.slice110;
		state.slice133 = state.slice23 & ~state.slice61;
		state.slice68 = state.slice31 & ~state.slice133;
		state.slice68 = state.slice140 ^ state.slice68;
		state.slice68 = state.slice7 & state.slice68;
		state.slice152 = state.slice133 ^ state.slice152;
		state.slice140 = state.slice31 & ~state.slice152;
		state.slice140 = state.slice120 ^ state.slice140;
		state.slice68 = state.slice140 ^ state.slice68;
		state.slice68 = state.slice68 & ~state.slice39;
		state.slice68 = state.slice116 ^ state.slice68;
		state.slice50 = state.slice68 ^ state.slice50;
		state.slice152 = state.slice31 & ~state.slice152;
		state.slice152 = state.slice92 ^ state.slice152;
		state.slice162 = state.slice152 ^ state.slice162;
		state.slice152 = state.slice133 | state.slice61;
		state.slice160 = state.slice152 ^ state.slice160;
		state.slice122 = state.slice160 ^ state.slice122;
		state.slice122 = state.slice7 & state.slice122;
		state.slice122 = state.slice114 ^ state.slice122;
		state.slice122 = state.slice122 | state.slice39;
		state.slice122 = state.slice136 ^ state.slice122;
		// The final step of the slice122 chain XORs in slice28, which is read but not written
		// anywhere in this method.
		state.slice122 = state.slice122 ^ state.slice28;
		state.slice85 = state.slice152 ^ state.slice85;
		state.slice67 = state.slice85 ^ state.slice67;
		state.slice139 = state.slice67 ^ state.slice139;
		state.slice139 = state.slice139 & ~state.slice39;
		state.slice139 = state.slice162 ^ state.slice139;
		state.slice54 = state.slice139 ^ state.slice54;
		state.slice139 = state.slice15 & state.slice133;
		// slice133 ^ (slice15 & slice133) reduces to slice133 & ~slice15. The result is masked by
		// ~slice7, combined with slice107 and folded through slice97 into slice32.
		state.slice139 = state.slice133 ^ state.slice139;
		state.slice139 = state.slice7 & ~state.slice139;
		state.slice139 = state.slice107 ^ state.slice139;
		state.slice97 = state.slice139 ^ state.slice97;
		state.slice32 = state.slice97 ^ state.slice32;
		state.slice108 = state.slice108 & ~state.slice30;
		state.slice108 = state.slice60 ^ state.slice108;
		state.slice108 = state.slice108 & state.slice38;
		state.slice108 = state.slice6 | state.slice108;
		state.slice108 = state.slice71 ^ state.slice108;
		state.slice75 = state.slice108 ^ state.slice75;
		state.slice55 = state.slice75 ^ state.slice55;
		// Operand order differs between these two masks: slice48 clears the bits set in slice55,
		// while slice91 becomes slice55 with the bits of the old slice91 cleared.
		state.slice48 = state.slice48 & ~state.slice55;
		state.slice91 = state.slice55 & ~state.slice91;
		state.slice75 = state.slice30 | state.slice60;
		state.slice75 = state.slice38 & ~state.slice75;
		state.slice65 = state.slice75 ^ state.slice65;
		state.slice65 = state.slice14 & state.slice65;
		state.slice65 = state.slice59 ^ state.slice65;
		state.slice51 = state.slice65 ^ state.slice51;
		state.slice142 = state.slice51 ^ state.slice142;
		// slice65 is first slice5 | slice51. slice59 then ORs in slice27 and slice121, and only
		// afterwards is slice65 widened by slice27 alone. For a bit where only slice121 is 1,
		// slice59 gets 1 while slice65 stays 0.
		state.slice65 = state.slice5 | state.slice51;
		state.slice59 = state.slice27 | state.slice65;
		state.slice59 = state.slice121 | state.slice59;
		state.slice65 = state.slice27 | state.slice65;
		state.slice75 = state.slice51 & ~state.slice5;
		state.slice108 = state.slice75 & ~state.slice27;
		state.slice71 = state.slice75 & ~state.slice121;
		state.slice97 = state.slice75 ^ state.slice27;
		state.slice97 = state.slice97 ^ state.slice121;
		state.slice139 = state.slice51 & ~state.slice75;
		state.slice107 = state.slice121 | state.slice139;
		state.slice107 = state.slice51 ^ state.slice107;
		state.slice133 = state.slice139 ^ state.slice27;
		state.slice133 = state.slice133 & ~state.slice121;
		state.slice133 = state.slice157 ^ state.slice133;
		state.slice65 = state.slice139 ^ state.slice65;
		state.slice65 = state.slice65 & ~state.slice121;
		state.slice65 = state.slice51 ^ state.slice65;
		state.slice139 = state.slice75 & ~state.slice27;
		state.slice157 = state.slice27 | state.slice75;
		state.slice76 = state.slice157 ^ state.slice76;
		state.slice157 = state.slice51 & ~state.slice27;
		state.slice162 = state.slice51 & state.slice5;
		state.slice67 = state.slice5 ^ state.slice51;
		state.slice85 = state.slice67 & ~state.slice27;
		state.slice85 = state.slice162 ^ state.slice85;
		state.slice161 = state.slice85 ^ state.slice161;
		state.slice85 = state.slice67 & ~state.slice27;
		state.slice85 = state.slice75 ^ state.slice85;
		state.slice157 = state.slice67 ^ state.slice157;
		state.slice157 = state.slice121 | state.slice157;
		state.slice75 = state.slice5 & ~state.slice51;
		state.slice162 = state.slice27 | state.slice75;
		state.slice162 = state.slice67 ^ state.slice162;
		state.slice157 = state.slice162 ^ state.slice157;
		state.slice162 = state.slice27 | state.slice75;
		state.slice162 = state.slice5 ^ state.slice162;
		state.slice152 = state.slice121 | state.slice162;
		state.slice71 = state.slice162 ^ state.slice71;
		state.slice162 = state.slice75 | state.slice51;
		state.slice136 = state.slice162 & ~state.slice27;
		state.slice130 = state.slice136 ^ state.slice130;
		state.slice59 = state.slice136 ^ state.slice59;
		state.slice136 = state.slice162 & ~state.slice27;
		state.slice136 = state.slice51 ^ state.slice136;
		state.slice152 = state.slice136 ^ state.slice152;
		state.slice136 = state.slice162 & ~state.slice27;
		state.slice136 = state.slice67 ^ state.slice136;
		state.slice136 = state.slice121 | state.slice136;
		state.slice139 = state.slice162 ^ state.slice139;
		state.slice136 = state.slice139 ^ state.slice136;
		state.slice139 = state.slice75 & ~state.slice27;
		state.slice139 = state.slice67 ^ state.slice139;
		state.slice139 = state.slice121 | state.slice139;
		state.slice139 = state.slice142 ^ state.slice139;
		state.slice108 = state.slice75 ^ state.slice108;
		state.slice108 = state.slice108 ^ state.slice121;
		// slice1 and slice17 are read with their incoming values here, before the slice12 block
		// reuses both as temporaries. The chain passes through slice25 into slice80, whose result
		// is XORed into slice12.
		state.slice1 = state.slice17 & ~state.slice1;
		state.slice25 = state.slice1 & ~state.slice25;
		state.slice25 = state.slice33 & ~state.slice25;
		state.slice80 = state.slice25 ^ state.slice80;
		state.slice80 = state.slice80 | state.slice63;
		state.slice80 = state.slice103 ^ state.slice80;
		state.slice12 = state.slice80 ^ state.slice12;
		state.slice80 = state.slice12 & ~state.slice101;
		state.slice80 = state.slice80 & ~state.slice36;
		state.slice103 = state.slice12 & state.slice4;
		state.slice103 = state.slice20 ^ state.slice103;
		state.slice25 = state.slice4 ^ state.slice12;
		state.slice33 = state.slice12 & ~state.slice112;
		// slice112 ^ (slice12 & ~slice112) equals slice112 | slice12: where slice112 is 1 the
		// masked term is 0, otherwise slice12 passes. The result is then ORed with slice36.
		state.slice33 = state.slice112 ^ state.slice33;
		state.slice33 = state.slice33 | state.slice36;
		state.slice1 = state.slice12 & state.slice4;
		state.slice1 = state.slice70 ^ state.slice1;
		state.slice70 = state.slice12 & ~state.slice146;
		state.slice70 = state.slice112 ^ state.slice70;
		state.slice17 = state.slice70 | state.slice36;
		state.slice17 = state.slice25 ^ state.slice17;
		state.slice70 = state.slice70 | state.slice36;
		state.slice70 = state.slice1 ^ state.slice70;
		state.slice70 = state.slice28 | state.slice70;
		state.slice1 = state.slice12 & ~state.slice20;
		state.slice1 = state.slice98 ^ state.slice1;
		state.slice33 = state.slice1 ^ state.slice33;
		state.slice104 = state.slice12 & state.slice104;
		state.slice104 = state.slice36 | state.slice104;
		state.slice1 = state.slice12 & ~state.slice4;
		state.slice1 = state.slice146 ^ state.slice1;
		state.slice104 = state.slice1 ^ state.slice104;
		state.slice70 = state.slice104 ^ state.slice70;
		state.slice129 = state.slice12 & ~state.slice129;
		state.slice129 = state.slice101 ^ state.slice129;
		state.slice80 = state.slice129 ^ state.slice80;
		state.slice129 = state.slice12 & ~state.slice146;
		state.slice129 = state.slice129 & ~state.slice36;
		state.slice129 = state.slice103 ^ state.slice129;
		state.slice129 = state.slice129 & ~state.slice28;
		state.slice129 = state.slice17 ^ state.slice129;
		state.slice146 = state.slice12 & state.slice146;
		state.slice146 = state.slice112 ^ state.slice146;
		state.slice77 = state.slice146 ^ state.slice77;
		state.slice77 = state.slice28 | state.slice77;
		state.slice77 = state.slice33 ^ state.slice77;
		state.slice33 = state.slice58 & ~state.slice77;
		state.slice33 = state.slice70 ^ state.slice33;
		state.slice63 = state.slice33 ^ state.slice63;
		state.slice33 = state.slice31 & ~state.slice63;
		state.slice112 = state.slice39 & ~state.slice33;
		state.slice17 = state.slice33 ^ state.slice39;
		state.slice17 = state.slice17 & ~state.slice55;
		state.slice103 = state.slice39 & state.slice33;
		state.slice103 = state.slice103 & ~state.slice55;
		// Result is slice33 & ~(slice39 & ~slice55). Example for one bit: slice33 = 1, slice39 = 1
		// and slice55 = 0 gives 1 ^ 1 = 0; with slice55 = 1 the masked term is 0 and the result
		// stays 1.
		state.slice103 = state.slice33 ^ state.slice103;
		state.slice101 = state.slice31 & ~state.slice33;
		state.slice104 = state.slice39 & ~state.slice101;
		// slice101 ^ (slice39 & ~slice101) equals slice101 | slice39. The next step overwrites
		// slice101 with slice39 & ~slice101, which must read the old slice101 and so must come
		// after this one.
		state.slice104 = state.slice101 ^ state.slice104;
		state.slice101 = state.slice39 & ~state.slice101;
		state.slice101 = state.slice55 | state.slice101;
		state.slice1 = state.slice39 & ~state.slice33;
		state.slice98 = state.slice63 ^ state.slice31;
		state.slice25 = state.slice39 & state.slice98;
		state.slice25 = state.slice33 ^ state.slice25;
		state.slice142 = state.slice39 & state.slice98;
		state.slice67 = state.slice98 ^ state.slice39;
		state.slice67 = state.slice67 & ~state.slice55;
		state.slice112 = state.slice98 ^ state.slice112;
		state.slice101 = state.slice112 ^ state.slice101;
		state.slice98 = state.slice39 & ~state.slice98;
		state.slice98 = state.slice33 ^ state.slice98;
		state.slice48 = state.slice98 ^ state.slice48;
		state.slice48 = state.slice47 & ~state.slice48;
		state.slice98 = state.slice63 & state.slice31;
		state.slice98 = state.slice39 & state.slice98;
		// The three steps give slice31 & ~(slice39 & slice63). Where slice31 is 1 the bit is
		// cleared only if both slice39 and slice63 are 1; where slice31 is 0 it stays 0.
		state.slice98 = state.slice31 ^ state.slice98;
		state.slice98 = state.slice55 | state.slice98;
		state.slice33 = state.slice39 & ~state.slice63;
		state.slice98 = state.slice33 ^ state.slice98;
		state.slice124 = state.slice63 & ~state.slice124;
		state.slice124 = state.slice64 ^ state.slice124;
		state.slice12 = state.slice124 ^ state.slice12;
		state.slice164 = state.slice164 & ~state.slice63;
		state.slice164 = state.slice86 ^ state.slice164;
		// slice30 takes its second XOR update, after the entire slice55/slice39/slice63 section
		// has read the value set in the first block.
		state.slice30 = state.slice164 ^ state.slice30;
		state.slice164 = state.slice63 | state.slice31;
		state.slice118 = state.slice164 ^ state.slice118;
		state.slice124 = state.slice55 & ~state.slice118;
		state.slice124 = state.slice104 ^ state.slice124;
		state.slice124 = state.slice47 & ~state.slice124;
		state.slice118 = state.slice55 | state.slice118;
		state.slice64 = state.slice55 & ~state.slice164;
		state.slice64 = state.slice112 ^ state.slice64;
		state.slice64 = state.slice47 & state.slice64;
		state.slice112 = state.slice39 & state.slice63;
		state.slice111 = state.slice63 & ~state.slice111;
		state.slice111 = state.slice86 ^ state.slice111;
		state.slice26 = state.slice111 ^ state.slice26;
		state.slice111 = state.slice50 & state.slice26;
		state.slice86 = state.slice34 ^ state.slice26;
		state.slice33 = state.slice34 & state.slice26;
		state.slice162 = state.slice34 & ~state.slice26;
		// slice26 | (slice34 & ~slice26) equals slice26 | slice34, the same value slice92 receives
		// two steps later. Both copies are kept because each is later combined with slice105 in a
		// different way.
		state.slice114 = state.slice26 | state.slice162;
		state.slice160 = state.slice26 & ~state.slice34;
		state.slice92 = state.slice26 | state.slice34;
		state.slice68 = state.slice39 & ~state.slice63;
		// slice63 ^ (slice39 & ~slice63) equals slice63 | slice39. The result is then masked by
		// ~slice55 into slice116.
		state.slice68 = state.slice63 ^ state.slice68;
		state.slice116 = state.slice68 & ~state.slice55;
		state.slice158 = state.slice63 & state.slice158;
		state.slice158 = state.slice18 ^ state.slice158;
		state.slice40 = state.slice158 ^ state.slice40;
		state.slice123 = state.slice63 ^ state.slice123;
		state.slice91 = state.slice123 ^ state.slice91;
		state.slice67 = state.slice123 ^ state.slice67;
		state.slice67 = state.slice47 & state.slice67;
		state.slice67 = state.slice91 ^ state.slice67;
		state.slice91 = state.slice63 & ~state.slice31;
		state.slice142 = state.slice91 ^ state.slice142;
		state.slice17 = state.slice142 ^ state.slice17;
		state.slice48 = state.slice17 ^ state.slice48;
		state.slice125 = state.slice91 ^ state.slice125;
		state.slice125 = state.slice125 & ~state.slice55;
		state.slice125 = state.slice25 ^ state.slice125;
		state.slice125 = state.slice47 & state.slice125;
		state.slice125 = state.slice103 ^ state.slice125;
		state.slice125 = state.slice89 | state.slice125;
		state.slice112 = state.slice91 ^ state.slice112;
		state.slice112 = state.slice47 & ~state.slice112;
		state.slice112 = state.slice101 ^ state.slice112;
		state.slice125 = state.slice112 ^ state.slice125;
		state.slice8 = state.slice125 ^ state.slice8;
		state.slice125 = state.slice39 & state.slice91;
		// slice91 ^ (slice39 & slice91) reduces to slice91 & ~slice39. It is then masked by
		// ~slice55 and XORed with slice164.
		state.slice125 = state.slice91 ^ state.slice125;
		state.slice125 = state.slice125 & ~state.slice55;
		state.slice125 = state.slice164 ^ state.slice125;
		state.slice124 = state.slice125 ^ state.slice124;
		state.slice124 = state.slice124 & ~state.slice89;
		state.slice124 = state.slice48 ^ state.slice124;
		state.slice124 = state.slice124 ^ state.slice58;
		state.slice1 = state.slice91 ^ state.slice1;
		state.slice116 = state.slice1 ^ state.slice116;
		state.slice64 = state.slice116 ^ state.slice64;
		state.slice91 = state.slice31 | state.slice91;
		state.slice116 = state.slice91 ^ state.slice39;
		state.slice116 = state.slice116 & ~state.slice55;
		state.slice116 = state.slice68 ^ state.slice116;
		state.slice116 = state.slice47 & ~state.slice116;
		state.slice116 = state.slice98 ^ state.slice116;
		state.slice116 = state.slice89 | state.slice116;
		state.slice116 = state.slice67 ^ state.slice116;
		state.slice60 = state.slice116 ^ state.slice60;
		state.slice116 = state.slice30 | state.slice60;
		// slice60 ^ (slice30 | slice60) reduces to slice30 & ~slice60. Where slice60 is 1 both
		// sides are 1 and cancel; where slice60 is 0 slice30 passes. slice67, slice68 and slice48
		// then each receive slice60 & ~slice30.
		state.slice116 = state.slice60 ^ state.slice116;
		state.slice67 = state.slice60 & ~state.slice30;
		state.slice98 = state.slice60 & ~state.slice122;
		state.slice68 = state.slice60 & ~state.slice30;
		state.slice1 = state.slice30 | state.slice60;
		state.slice48 = state.slice60 & ~state.slice30;
		state.slice91 = state.slice39 & state.slice91;
		state.slice91 = state.slice164 ^ state.slice91;
		state.slice118 = state.slice91 ^ state.slice118;
		state.slice118 = state.slice47 & state.slice118;
		state.slice91 = state.slice55 | state.slice91;
		state.slice91 = state.slice104 ^ state.slice91;
		state.slice118 = state.slice91 ^ state.slice118;
		state.slice118 = state.slice118 & ~state.slice89;
		state.slice118 = state.slice64 ^ state.slice118;
		state.slice10 = state.slice118 ^ state.slice10;
		state.slice77 = state.slice77 & ~state.slice58;
		state.slice77 = state.slice70 ^ state.slice77;
		state.slice53 = state.slice77 ^ state.slice53;
		state.slice77 = state.slice29 ^ state.slice53;
		state.slice77 = state.slice77 & ~state.slice37;
		state.slice70 = state.slice53 & state.slice110;
		state.slice70 = state.slice70 & ~state.slice37;
		state.slice118 = state.slice53 & state.slice145;
		state.slice118 = state.slice78 ^ state.slice118;
		state.slice118 = state.slice118 & ~state.slice37;
		state.slice64 = state.slice53 & state.slice78;
		state.slice64 = state.slice78 ^ state.slice64;
		state.slice91 = state.slice53 & ~state.slice29;
		state.slice91 = state.slice91 & state.slice37;
		state.slice104 = state.slice53 & ~state.slice45;
		state.slice113 = state.slice104 ^ state.slice113;
		state.slice113 = state.slice61 & state.slice113;
		state.slice104 = state.slice53 & ~state.slice45;
		state.slice104 = state.slice94 ^ state.slice104;
		state.slice118 = state.slice104 ^ state.slice118;
		state.slice113 = state.slice118 ^ state.slice113;
		state.slice113 = state.slice113 | state.slice7;
		state.slice118 = state.slice95 ^ state.slice53;
		state.slice118 = state.slice118 ^ state.slice37;
		state.slice104 = state.slice53 & ~state.slice29;
		// slice29 ^ (slice53 & ~slice29) equals slice29 | slice53. This result feeds slice164
		// through a mask with ~slice37, and slice104 through an OR with slice37.
		state.slice104 = state.slice29 ^ state.slice104;
		state.slice164 = state.slice104 & ~state.slice37;
		state.slice164 = state.slice78 ^ state.slice164;
		state.slice104 = state.slice37 | state.slice104;
		state.slice104 = state.slice53 ^ state.slice104;
		state.slice104 = state.slice61 & state.slice104;
		state.slice104 = state.slice164 ^ state.slice104;
		state.slice113 = state.slice104 ^ state.slice113;
		// slice2 absorbs the slice113/slice104 chain. slice2 & ~slice149 is then stored three
		// times, and the third copy is XORed with slice2, giving slice2 & slice149.
		state.slice2 = state.slice113 ^ state.slice2;
		state.slice113 = state.slice2 & ~state.slice149;
		state.slice104 = state.slice2 & ~state.slice149;
		state.slice164 = state.slice162 & state.slice2;
		state.slice164 = state.slice10 | state.slice164;
		state.slice125 = state.slice2 & ~state.slice149;
		state.slice125 = state.slice2 ^ state.slice125;
		state.slice112 = state.slice86 & ~state.slice2;
		state.slice101 = state.slice2 & ~state.slice160;
		state.slice101 = state.slice101 & ~state.slice10;
		state.slice103 = state.slice53 & ~state.slice29;
		state.slice103 = state.slice110 ^ state.slice103;
		state.slice73 = state.slice103 ^ state.slice73;
		state.slice73 = state.slice61 & state.slice73;
		state.slice103 = state.slice53 & state.slice110;
		state.slice103 = state.slice78 ^ state.slice103;
		state.slice25 = state.slice53 & state.slice45;
		state.slice91 = state.slice25 ^ state.slice91;
		state.slice91 = state.slice61 & state.slice91;
		state.slice91 = state.slice70 ^ state.slice91;
		state.slice91 = state.slice7 | state.slice91;
		state.slice25 = state.slice37 | state.slice25;
		state.slice25 = state.slice64 ^ state.slice25;
		state.slice73 = state.slice25 ^ state.slice73;
		state.slice95 = state.slice53 & state.slice95;
		state.slice95 = state.slice29 ^ state.slice95;
		state.slice69 = state.slice95 ^ state.slice69;
		state.slice69 = state.slice61 & ~state.slice69;
		state.slice145 = state.slice145 ^ state.slice53;
		state.slice95 = state.slice53 & ~state.slice110;
		state.slice95 = state.slice143 ^ state.slice95;
		state.slice95 = state.slice37 & ~state.slice95;
		state.slice95 = state.slice103 ^ state.slice95;
		state.slice87 = state.slice95 ^ state.slice87;
		state.slice91 = state.slice87 ^ state.slice91;
		state.slice4 = state.slice91 ^ state.slice4;
		// slice4 has just been updated, so this term and the slice26 and slice50 combinations
		// below use the new slice4. The slice12 block above read its incoming value.
		state.slice91 = state.slice12 & state.slice4;
		state.slice87 = state.slice4 & state.slice26;
		state.slice95 = state.slice50 & state.slice87;
		state.slice111 = state.slice87 ^ state.slice111;
		state.slice143 = state.slice4 & ~state.slice26;
		state.slice25 = state.slice4 & ~state.slice143;
		state.slice64 = state.slice50 & ~state.slice25;
		state.slice70 = state.slice50 & ~state.slice143;
		state.slice17 = state.slice50 & state.slice143;
		state.slice142 = state.slice50 & state.slice143;
		// slice50 & slice143 is stored into slice17, slice142, slice123 and slice158. All of them
		// must be taken before slice143 itself becomes slice50 & ~slice143, which reads the old
		// slice143.
		state.slice123 = state.slice50 & state.slice143;
		state.slice123 = state.slice26 ^ state.slice123;
		state.slice95 = state.slice143 ^ state.slice95;
		state.slice158 = state.slice50 & state.slice143;
		state.slice143 = state.slice50 & ~state.slice143;
		state.slice143 = state.slice26 ^ state.slice143;
		state.slice18 = state.slice50 & ~state.slice4;
		// slice4 ^ (slice50 & ~slice4) equals slice4 | slice50: where slice4 is 1 the masked term
		// is 0, and where it is 0 slice50 passes.
		state.slice18 = state.slice4 ^ state.slice18;
		state.slice140 = state.slice26 ^ state.slice4;
		state.slice70 = state.slice140 ^ state.slice70;
		state.slice120 = state.slice50 & ~state.slice140;
		state.slice120 = state.slice87 ^ state.slice120;
		state.slice87 = state.slice50 & state.slice140;
		state.slice87 = state.slice25 ^ state.slice87;
		state.slice25 = state.slice26 | state.slice4;
		state.slice158 = state.slice25 ^ state.slice158;
		state.slice64 = state.slice25 ^ state.slice64;
		state.slice141 = state.slice50 & ~state.slice4;
		state.slice141 = state.slice140 ^ state.slice141;
		state.slice79 = state.slice50 & ~state.slice4;
		state.slice79 = state.slice25 ^ state.slice79;
		state.slice25 = state.slice26 & ~state.slice4;
		state.slice147 = state.slice50 & state.slice25;
		state.slice142 = state.slice25 ^ state.slice142;
		state.slice137 = state.slice25 | state.slice4;
		state.slice128 = state.slice50 & state.slice137;
		state.slice128 = state.slice140 ^ state.slice128;
		state.slice131 = state.slice50 & state.slice137;
		state.slice131 = state.slice26 ^ state.slice131;
		state.slice154 = state.slice53 & ~state.slice94;
		state.slice154 = state.slice78 ^ state.slice154;
		state.slice154 = state.slice37 | state.slice154;
		state.slice154 = state.slice103 ^ state.slice154;
		state.slice69 = state.slice154 ^ state.slice69;
		state.slice69 = state.slice69 & ~state.slice7;
		state.slice69 = state.slice73 ^ state.slice69;
		state.slice16 = state.slice69 ^ state.slice16;
		state.slice69 = state.slice16 & ~state.slice32;
		// slice32 ^ (slice16 & ~slice32) equals slice32 | slice16. The three words after it take
		// slice16 & ~slice32, slice32 ^ slice16 and slice16 & slice32 from the freshly updated
		// slice16.
		state.slice69 = state.slice32 ^ state.slice69;
		state.slice73 = state.slice16 & ~state.slice32;
		state.slice154 = state.slice32 ^ state.slice16;
		state.slice103 = state.slice16 & state.slice32;
		state.slice94 = state.slice53 & ~state.slice94;
		state.slice94 = state.slice110 ^ state.slice94;
		state.slice77 = state.slice94 ^ state.slice77;
		state.slice94 = state.slice61 & ~state.slice77;
		state.slice94 = state.slice118 ^ state.slice94;
		state.slice77 = state.slice61 & state.slice77;
		state.slice118 = state.slice45 ^ state.slice53;
		state.slice118 = state.slice118 & ~state.slice37;
		state.slice118 = state.slice145 ^ state.slice118;
		state.slice77 = state.slice118 ^ state.slice77;
		state.slice77 = state.slice77 & ~state.slice7;
		state.slice77 = state.slice94 ^ state.slice77;
		// slice22 absorbs the slice77 chain. Its only earlier read, in the slice75 chain, used the
		// incoming value, and the block below pairs the new slice22 with slice60 and slice30.
		state.slice22 = state.slice77 ^ state.slice22;
		state.slice77 = state.slice60 | state.slice22;
		state.slice48 = state.slice77 ^ state.slice48;
		state.slice94 = state.slice77 & ~state.slice60;
		state.slice94 = state.slice30 | state.slice94;
		state.slice118 = state.slice22 & state.slice60;
		state.slice145 = state.slice30 | state.slice118;
		state.slice145 = state.slice77 ^ state.slice145;
		state.slice110 = state.slice30 | state.slice118;
		state.slice78 = state.slice60 & ~state.slice118;
		state.slice132 = state.slice78 ^ state.slice30;
		state.slice68 = state.slice22 ^ state.slice68;
		state.slice82 = state.slice22 ^ state.slice60;
		state.slice81 = state.slice30 | state.slice82;
		state.slice81 = state.slice118 ^ state.slice81;
		state.slice102 = state.slice82 & ~state.slice30;
		state.slice102 = state.slice77 ^ state.slice102;
		state.slice77 = state.slice22 & ~state.slice60;
		state.slice110 = state.slice77 ^ state.slice110;
		state.slice56 = state.slice77 & ~state.slice30;
		// slice77 is slice22 & ~slice60, so the result is slice60 | (slice22 & ~slice30). Where
		// slice60 is 1 the masked term is 0 and the result is 1; where slice60 is 0 the result is
		// slice22 & ~slice30.
		state.slice56 = state.slice60 ^ state.slice56;
		state.slice119 = state.slice77 & ~state.slice30;
		// slice119 must copy slice77 & ~slice30 before slice77 is overwritten in place with that
		// same value and then XORed with slice82.
		state.slice77 = state.slice77 & ~state.slice30;
		state.slice77 = state.slice82 ^ state.slice77;
		state.slice88 = state.slice146 ^ state.slice88;
		state.slice88 = state.slice28 | state.slice88;
		state.slice88 = state.slice80 ^ state.slice88;
		state.slice80 = state.slice58 & ~state.slice88;
		state.slice80 = state.slice129 ^ state.slice80;
		// slice49 absorbs the slice80 chain and then gates slice138, slice72, slice150, slice144,
		// slice74, slice155, slice13 and slice151, each through an OR or an AND-NOT with slice49.
		state.slice49 = state.slice80 ^ state.slice49;
		state.slice138 = state.slice49 | state.slice138;
		state.slice138 = state.slice99 ^ state.slice138;
		state.slice138 = state.slice134 | state.slice138;
		state.slice72 = state.slice49 | state.slice72;
		state.slice72 = state.slice127 ^ state.slice72;
		state.slice150 = state.slice49 | state.slice150;
		state.slice150 = state.slice66 ^ state.slice150;
		state.slice150 = state.slice150 & ~state.slice134;
		state.slice144 = state.slice144 & ~state.slice49;
		state.slice144 = state.slice100 ^ state.slice144;
		state.slice74 = state.slice49 | state.slice74;
		state.slice74 = state.slice106 ^ state.slice74;
		state.slice74 = state.slice134 | state.slice74;
		state.slice74 = state.slice144 ^ state.slice74;
		state.slice14 = state.slice74 ^ state.slice14;
		state.slice74 = state.slice14 | state.slice30;
		state.slice144 = state.slice1 & ~state.slice14;
		state.slice155 = state.slice49 | state.slice155;
		state.slice155 = state.slice163 ^ state.slice155;
		state.slice138 = state.slice155 ^ state.slice138;
		// slice0 takes its XOR update here, so the slice54 & ~slice0 copies stored just below use
		// the new value. The first-block terms built from slice0 used the incoming one.
		state.slice0 = state.slice138 ^ state.slice0;
		state.slice138 = state.slice32 & ~state.slice0;
		state.slice138 = state.slice8 & ~state.slice138;
		state.slice155 = state.slice54 & ~state.slice0;
		state.slice163 = state.slice54 & ~state.slice0;
		state.slice106 = state.slice54 & state.slice0;
		state.slice100 = state.slice54 & state.slice0;
		state.slice100 = state.slice30 & ~state.slice100;
		state.slice66 = state.slice54 & ~state.slice0;
		state.slice73 = state.slice0 & state.slice73;
		state.slice154 = state.slice154 & ~state.slice0;
		state.slice127 = state.slice54 & ~state.slice0;
		state.slice127 = state.slice127 & state.slice30;
		state.slice99 = state.slice54 & ~state.slice0;
		state.slice13 = state.slice13 & ~state.slice49;
		state.slice13 = state.slice153 ^ state.slice13;
		state.slice13 = state.slice134 | state.slice13;
		state.slice13 = state.slice72 ^ state.slice13;
		state.slice36 = state.slice13 ^ state.slice36;
		state.slice151 = state.slice151 & ~state.slice49;
		state.slice151 = state.slice126 ^ state.slice151;
		state.slice150 = state.slice151 ^ state.slice150;
		state.slice105 = state.slice150 ^ state.slice105;
		state.slice150 = state.slice105 & state.slice160;
		state.slice150 = state.slice150 & ~state.slice2;
		state.slice151 = state.slice160 ^ state.slice105;
		state.slice151 = state.slice2 | state.slice151;
		state.slice126 = state.slice105 & state.slice34;
		state.slice126 = state.slice33 ^ state.slice126;
		state.slice33 = state.slice126 & ~state.slice2;
		state.slice13 = state.slice105 & state.slice114;
		state.slice13 = state.slice2 | state.slice13;
		state.slice72 = state.slice105 & ~state.slice92;
		state.slice72 = state.slice86 ^ state.slice72;
		state.slice112 = state.slice72 ^ state.slice112;
		state.slice112 = state.slice112 & ~state.slice10;
		state.slice112 = state.slice150 ^ state.slice112;
		state.slice150 = state.slice105 & ~state.slice34;
		state.slice150 = state.slice86 ^ state.slice150;
		state.slice13 = state.slice150 ^ state.slice13;
		state.slice150 = state.slice105 & state.slice34;
		// slice34 ^ (slice105 & slice34) reduces to slice34 & ~slice105. The result is then ORed
		// with slice2 and, further down, XORed with slice126.
		state.slice150 = state.slice34 ^ state.slice150;
		state.slice150 = state.slice2 | state.slice150;
		state.slice162 = state.slice105 & state.slice162;
		state.slice151 = state.slice162 ^ state.slice151;
		state.slice151 = state.slice151 | state.slice10;
		state.slice162 = state.slice105 & state.slice34;
		state.slice162 = state.slice160 ^ state.slice162;
		state.slice162 = state.slice162 & ~state.slice2;
		state.slice162 = state.slice126 ^ state.slice162;
		state.slice162 = state.slice162 & ~state.slice10;
		state.slice162 = state.slice13 ^ state.slice162;
		state.slice13 = state.slice2 | state.slice105;
		state.slice13 = state.slice10 & state.slice13;
		state.slice126 = state.slice105 & ~state.slice86;
		state.slice126 = state.slice34 ^ state.slice126;
		state.slice153 = state.slice2 | state.slice126;
		state.slice80 = state.slice105 & ~state.slice34;
		state.slice80 = state.slice2 | state.slice80;
		state.slice80 = state.slice126 ^ state.slice80;
		state.slice92 = state.slice105 & ~state.slice92;
		state.slice92 = state.slice160 ^ state.slice92;
		state.slice126 = state.slice105 & state.slice160;
		state.slice126 = state.slice26 ^ state.slice126;
		state.slice126 = state.slice2 | state.slice126;
		state.slice126 = state.slice72 ^ state.slice126;
		state.slice101 = state.slice126 ^ state.slice101;
		state.slice126 = state.slice105 & ~state.slice26;
		state.slice126 = state.slice86 ^ state.slice126;
		state.slice150 = state.slice126 ^ state.slice150;
		state.slice13 = state.slice150 ^ state.slice13;
		state.slice150 = state.slice10 | state.slice150;
		state.slice150 = state.slice80 ^ state.slice150;
		state.slice33 = state.slice126 ^ state.slice33;
		state.slice33 = state.slice33 | state.slice10;
		state.slice33 = state.slice92 ^ state.slice33;
		state.slice92 = state.slice105 & ~state.slice160;
		state.slice92 = state.slice34 ^ state.slice92;
		state.slice92 = state.slice92 & ~state.slice2;
		state.slice151 = state.slice92 ^ state.slice151;
		state.slice114 = state.slice105 & state.slice114;
		state.slice114 = state.slice160 ^ state.slice114;
		state.slice153 = state.slice114 ^ state.slice153;
		state.slice164 = state.slice153 ^ state.slice164;
		// Operand order is the reverse of the earlier slice58 mask: the result keeps the bits of
		// slice88 where the old slice58 is 0.
		state.slice58 = state.slice88 & ~state.slice58;
		state.slice58 = state.slice129 ^ state.slice58;
		state.slice35 = state.slice58 ^ state.slice35;
		state.slice161 = state.slice35 | state.slice161;
		state.slice161 = state.slice133 ^ state.slice161;
		state.slice161 = state.slice161 & state.slice43;
		state.slice65 = state.slice65 & ~state.slice35;
		state.slice65 = state.slice108 ^ state.slice65;
		state.slice75 = state.slice35 | state.slice75;
		state.slice75 = state.slice97 ^ state.slice75;
		state.slice97 = state.slice19 & ~state.slice35;
		// slice19 & ~(slice19 & ~slice35) reduces to slice19 & slice35. slice133 and slice58 must
		// copy this value before slice108 is ORed with slice27 in place and then masked by
		// slice57.
		state.slice108 = state.slice19 & ~state.slice97;
		state.slice133 = state.slice3 | state.slice108;
		state.slice58 = state.slice27 | state.slice108;
		state.slice108 = state.slice27 | state.slice108;
		state.slice108 = state.slice57 & state.slice108;
		state.slice129 = state.slice97 & ~state.slice27;
		// slice97 ^ (slice97 & ~slice27) reduces to slice97 & slice27. Where slice27 is 0 the
		// terms cancel; where it is 1 slice97 remains.
		state.slice129 = state.slice97 ^ state.slice129;
		state.slice129 = state.slice57 & state.slice129;
		state.slice157 = state.slice157 & ~state.slice35;
		state.slice157 = state.slice152 ^ state.slice157;
		state.slice161 = state.slice157 ^ state.slice161;
		// slice6 takes its XOR update only now, after every earlier ~slice6 mask has read its
		// incoming value. The next two steps give slice6 & ~slice122, because slice122 ^ (slice6 |
		// slice122) cancels wherever slice122 is 1.
		state.slice6 = state.slice161 ^ state.slice6;
		state.slice161 = state.slice6 | state.slice122;
		state.slice161 = state.slice122 ^ state.slice161;
		state.slice157 = state.slice161 & state.slice60;
		// slice157 must take slice161 & slice60 before slice161 is overwritten in place with that
		// same value.
		state.slice161 = state.slice161 & state.slice60;
		state.slice152 = state.slice60 & ~state.slice6;
		state.slice152 = state.slice52 & ~state.slice152;
		state.slice88 = state.slice6 | state.slice122;
		state.slice153 = state.slice88 & ~state.slice60;
		state.slice88 = state.slice60 | state.slice88;
		state.slice114 = state.slice35 ^ state.slice27;
		state.slice114 = state.slice57 & state.slice114;
		state.slice160 = state.slice35 & ~state.slice27;
		state.slice160 = state.slice19 ^ state.slice160;
		state.slice160 = state.slice57 & ~state.slice160;
		state.slice160 = state.slice19 ^ state.slice160;
		state.slice160 = state.slice3 | state.slice160;
		state.slice160 = state.slice129 ^ state.slice160;
		state.slice160 = state.slice160 & ~state.slice11;
		state.slice130 = state.slice35 | state.slice130;
		state.slice130 = state.slice59 ^ state.slice130;
		state.slice130 = state.slice43 & ~state.slice130;
		state.slice130 = state.slice65 ^ state.slice130;
		// slice135 absorbs the slice130 chain, then gates slice151, slice101 and slice112 with
		// AND-NOT or OR, each followed by an XOR into slice39, slice45 or slice134.
		state.slice135 = state.slice130 ^ state.slice135;
		state.slice151 = state.slice151 & ~state.slice135;
		state.slice151 = state.slice13 ^ state.slice151;
		state.slice39 = state.slice151 ^ state.slice39;
		state.slice101 = state.slice101 & ~state.slice135;
		state.slice101 = state.slice164 ^ state.slice101;
		// Second XOR into slice45; the first came from the slice64 step near the start, so every
		// read of slice45 in between saw that first update.
		state.slice45 = state.slice101 ^ state.slice45;
		state.slice101 = state.slice2 & ~state.slice135;
		state.slice112 = state.slice135 | state.slice112;
		state.slice112 = state.slice162 ^ state.slice112;
		state.slice134 = state.slice112 ^ state.slice134;
		state.slice33 = state.slice135 | state.slice33;
		state.slice33 = state.slice150 ^ state.slice33;
		state.slice33 = state.slice33 ^ state.slice43;
		state.slice125 = state.slice125 & ~state.slice135;
		state.slice76 = state.slice35 | state.slice76;
		state.slice76 = state.slice107 ^ state.slice76;
		state.slice76 = state.slice76 & state.slice43;
		state.slice107 = state.slice35 ^ state.slice19;
		state.slice159 = state.slice107 ^ state.slice159;
		// slice150 is built from the slice159 just updated, and slice159 is then ORed with
		// slice57. The read into slice150 must come first to see slice159 before the OR.
		state.slice150 = state.slice159 ^ state.slice57;
		state.slice159 = state.slice57 | state.slice159;
		state.slice112 = state.slice35 & ~state.slice19;
		state.slice162 = state.slice112 ^ state.slice27;
		state.slice162 = state.slice162 ^ state.slice57;
		state.slice93 = state.slice112 ^ state.slice93;
		state.slice108 = state.slice93 ^ state.slice108;
		state.slice108 = state.slice108 & ~state.slice3;
		state.slice164 = state.slice112 & ~state.slice27;
		state.slice151 = state.slice112 & ~state.slice27;
		state.slice151 = state.slice97 ^ state.slice151;
		state.slice58 = state.slice112 ^ state.slice58;
		state.slice13 = state.slice57 & ~state.slice58;
		state.slice13 = state.slice151 ^ state.slice13;
		state.slice108 = state.slice13 ^ state.slice108;
		// slice13 reads slice58 while it is still slice112 ^ slice58. Only after that is slice58
		// replaced with slice57 & slice58.
		state.slice58 = state.slice57 & state.slice58;
		state.slice13 = state.slice35 & ~state.slice27;
		state.slice13 = state.slice97 ^ state.slice13;
		state.slice114 = state.slice13 ^ state.slice114;
		state.slice114 = state.slice114 & ~state.slice3;
		state.slice13 = state.slice35 & ~state.slice27;
		state.slice13 = state.slice57 & ~state.slice13;
		state.slice151 = state.slice27 | state.slice35;
		state.slice151 = state.slice97 ^ state.slice151;
		// Last statement. permute returns with the fields exactly as these steps left them;
		// nothing is copied into the output array.
		state.slice130 = state.slice151 | state.slice57;
	}
}
