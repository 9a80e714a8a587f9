/*
 * Runs Reed-Solomon correction over codewords read from a bit grid and assembles the data
 * codewords for payload decoding. decode corrects the first 20 codewords as one block and reads
 * the mode from the low four bits of codeword 0. It then corrects the rest as two interleaved
 * halves sized by that mode and joins the data parts.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {
  public final ErrorCorrector rsDecoder = new ErrorCorrector(GaloisField.MAXICODE_FIELD);
  
  public final void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
    int codewords = dataCodewords + ecCodewords;
    // mode 0 corrects all codewords, modes 1 and 2 only the odd or even ones
    int divisor = (mode == 0) ? 1 : 2;
    // In modes 1 and 2 the array holds every second codeword: for 84 data and 40 EC codewords,
    // that is 62 values with 20 EC symbols.
    int[] rsCodewords = new int[codewords / divisor];
    int i;
    for (i = 0; i < codewords; i++) {
      if (mode == 0 || i % 2 == mode - 1)
        rsCodewords[i / divisor] = codewordBytes[i + start] & 0xFF; 
    } 
    try {
      this.rsDecoder.decode(rsCodewords, ecCodewords / divisor);
    } catch (ReedSolomonException e) {
      throw ChecksumException.a();
    } 
    // Only data positions are written back; the EC bytes in the input stay uncorrected.
    for (i = 0; i < dataCodewords; i++) {
      if (mode == 0 || i % 2 == mode - 1)
        codewordBytes[i + start] = (byte)rsCodewords[i / divisor]; 
    } 
  }
  
  public DecodedContent decode(BitGrid bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
    byte[] codewords = new CodewordParser(bits).readCodewords();
    correctErrors(codewords, 0, 10, 10, 0);
    int mode = codewords[0] & 0xF;
    byte[] dataCodewords;
    switch (mode) {
      case 2:
      case 3:
      case 4:
        correctErrors(codewords, 20, 84, 40, 1);
        correctErrors(codewords, 20, 84, 40, 2);
        dataCodewords = new byte[94];
        break;
      case 5:
        correctErrors(codewords, 20, 68, 56, 1);
        correctErrors(codewords, 20, 68, 56, 2);
        dataCodewords = new byte[78];
        break;
      default:
        throw FormatException.a();
    } 
    System.arraycopy(codewords, 0, dataCodewords, 0, 10);
    // Skips codewords 10 to 19, the first block's EC, so modes 2 to 4 yield 10 + 84 = 94 bytes.
    System.arraycopy(codewords, 20, dataCodewords, 10, dataCodewords.length - 10);
    return MaxiCodePayloadDecoder.decode(dataCodewords, mode);
  }
}
