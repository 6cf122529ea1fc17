package unnamed;

/**
 * One round over a shared CipherState.
 */
interface BlockTransform {
	/**
	 * Takes input and writes the result into the caller's output array.
	 */
	void permute(byte[] input, byte[] output);
}
