/*
 * Splits a symbol's interleaved codeword stream back into its error-correction blocks, each
 * holding its data codewords followed by its EC codewords. deinterleave sizes one block per count
 * in the version's block groups, then fills the blocks position by position in round-robin order
 * and checks that the raw stream was used up exactly.
 */
package unnamed;

public final class DataBlock {
  public final int numDataCodewords;
  
  public final byte[] codewords;
  
  public DataBlock(int numDataCodewords, byte[] codewords) {
    this.numDataCodewords = numDataCodewords;
    this.codewords = codewords;
  }
  
  public static DataBlock[] deinterleave(byte[] rawCodewords, SymbolVersion version) {
    int i, j, p;
    SymbolVersion.EcBlockSet ecBlocks = version.getEcBlocks();
    SymbolVersion.EcBlock[] ecBlockArray = ecBlocks.getBlocks();
    int totalBlocks = 0;
    for (SymbolVersion.EcBlock ecBlock : ecBlockArray)
      totalBlocks += ecBlock.getCount(); 
    DataBlock[] dataBlocks = new DataBlock[totalBlocks];
    int blockCount = 0;
    for (SymbolVersion.EcBlock ecBlock : ecBlockArray) {
      for (j = 0; j < ecBlock.getCount(); j++) {
        int numDataCodewords = ecBlock.getDataCodewords();
        int numBlockCodewords = ecBlocks.getEcCodewordsPerBlock() + numDataCodewords;
        dataBlocks[blockCount++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
      } 
    } 
    // Block 0's layout is the reference. With 3 data and 5 EC codewords per block, ecStart is 3:
    // positions 0 and 1 are filled round-robin, then position 2, then EC positions 3 to 7.
    int firstBlockLength = dataBlocks[0].codewords.length;
    int ecStart = firstBlockLength - ecBlocks.getEcCodewordsPerBlock();
    int sharedDataLength = ecStart - 1;
    int rawOffset = 0;
    for (p = 0; p < sharedDataLength; p++) {
      for (j = 0; j < blockCount; j++)
        dataBlocks[j].codewords[p] = rawCodewords[rawOffset++]; 
    } 
    // version 24 has only 8 longer blocks; all others fill the last data position of every block
    boolean specialVersion = (version.getVersionNumber() == 24);
    int numLongerBlocks = specialVersion ? 8 : blockCount;
    for (i = 0; i < numLongerBlocks; i++)
      dataBlocks[i].codewords[sharedDataLength] = rawCodewords[rawOffset++]; 
    int blockLength = dataBlocks[0].codewords.length;
    for (p = ecStart; p < blockLength; p++) {
      for (j = 0; j < blockCount; j++) {
        int iOrder = specialVersion ? ((j + 8) % blockCount) : j;
        // In version 24 the EC pass starts at block 8, and blocks 8 onward, which are one codeword
        // shorter, write each EC byte one slot earlier.
        int max = specialVersion ? ((iOrder > 7) ? 
          (p - 1) : p) : p;
        dataBlocks[iOrder].codewords[max] = rawCodewords[rawOffset++];
      } 
    } 
    // Leftover raw bytes throw IllegalArgumentException.
    if (rawOffset != rawCodewords.length)
      throw new IllegalArgumentException(); 
    return dataBlocks;
  }
  
  public byte[] getCodewords() {
    return this.codewords;
  }
  
  public int getNumDataCodewords() {
    return this.numDataCodewords;
  }
}
