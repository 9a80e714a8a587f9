/*
 * Passes the formatter options up to InformationDecoder; decode hands a fresh empty StringBuilder
 * and the fixed argument 5 to getDecoder().decodeAll and returns its string.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class CodeDecoder extends InformationDecoder {

  public CodeDecoder(FormatterOptions formatterOptions) {
    super(formatterOptions);
  }

  @Override
  public String decode() throws NotFoundException, FormatException {
    StringBuilder sb = new StringBuilder();
    return getDecoder().decodeAll(sb, 5);
  }
}
