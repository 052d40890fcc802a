// Stand-in for richeditor.HtmlRegexpUtil of the rich-text editor widget (not served): HTML to text.
package richeditor;

import java.util.regex.Pattern;

public class HtmlRegexpUtil {
  private static final Pattern TAG = Pattern.compile("<([^>]*)>");

  /** The text of html with every tag removed (entities are left as they are). */
  public static String filterHtml(String html) {
    return TAG.matcher(html).replaceAll("");
  }
}
