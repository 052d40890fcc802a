// Stand-in for the rich-text editor widget richeditor.RichEditor (not served): a WebView that keeps
// the document's HTML and applies each editing command to it. The caret stands at the end of the
// last paragraph; bold, italic, underline and the colours are the typing style of the text typed
// there next (as a browser's editing commands do at a collapsed caret); headings and alignment
// change that paragraph; inserts go in at the caret. The page shows the HTML after each change.
package richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class RichEditor extends WebView {
  public enum Type {
    BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, H5, H6,
    JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT, JUSTIFYFULL
  }

  public interface OnTextChangeListener {
    void onTextChange(String text);
  }

  public interface OnDecorationStateListener {
    void onStateChangeListener(String text, List<Type> types);
  }

  public interface AfterInitialLoadListener {
    void onAfterInitialLoad(boolean isReady);
  }

  public interface onCleanHtmlListener {
    void getCleanHtml(String html);
  }

  private static final Set<String> BLOCKS = new LinkedHashSet<>(Arrays.asList(
      "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote"));

  private Document doc = Jsoup.parseBodyFragment("");
  private final Deque<String> undoStack = new ArrayDeque<>();
  private final Deque<String> redoStack = new ArrayDeque<>();
  private final Set<String> typingTags = new LinkedHashSet<>();
  private String textColor;
  private String backgroundColor;
  private String placeholder = "";
  private boolean clearFormatAble;
  private OnTextChangeListener textChangeListener;
  private OnDecorationStateListener decorationStateListener;
  private AfterInitialLoadListener loadListener;
  private onCleanHtmlListener cleanHtmlListener;

  public RichEditor(Context context) {
    this(context, null);
  }

  public RichEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    doc.outputSettings().prettyPrint(false);
    // the editor page is ready once the view is on screen
    post(() -> {
      if (loadListener != null) {
        loadListener.onAfterInitialLoad(true);
      }
    });
  }

  public void setOnTextChangeListener(OnTextChangeListener listener) {
    textChangeListener = listener;
  }

  public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
    decorationStateListener = listener;
  }

  public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
    loadListener = listener;
  }

  public void setOnCleanHtmlListener(onCleanHtmlListener listener) {
    cleanHtmlListener = listener;
  }

  public void setHtml(String html) {
    doc = Jsoup.parseBodyFragment(html == null ? "" : html);
    doc.outputSettings().prettyPrint(false);
    undoStack.clear();
    redoStack.clear();
    render();
  }

  /**
   * Always the current document; the widget returns the contents its page last reported, which
   * stay null until the first report.
   */
  public String getHtml() {
    return doc.body().html();
  }

  /** Characters of the text, white space not counted. */
  public int getTextCount() {
    return doc.body().text().replaceAll("\\s", "").length();
  }

  public void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
    render();
  }

  public void focusEditor() {
    requestFocus();
  }

  public void clearFocusEditor() {
    clearFocus();
  }

  /**
   * Only flips the typing style; the widget runs its page's bold command, which also formats any
   * selected text.
   */
  public void setBold() {
    toggle("b");
  }

  public void setItalic() {
    toggle("i");
  }

  public void setUnderline() {
    toggle("u");
  }

  /**
   * Stored for later typing only; the widget sends the colour to its page, which applies it to the
   * selection.
   */
  public void setTextColor(int color) {
    textColor = String.format("#%06X", color & 0xFFFFFF);
  }

  public void setTextBackgroundColor(int color) {
    backgroundColor = String.format("#%06X", color & 0xFFFFFF);
  }

  public void setAlignLeft() {
    align("left");
  }

  public void setAlignCenter() {
    align("center");
  }

  public void setAlignRight() {
    align("right");
  }

  public void setAlignFull() {
    align("justify");
  }

  /** The caret's paragraph becomes a heading of level 1 to 6, or a plain paragraph for 0. */
  public void setHeading(int heading) {
    edit(() -> caretBlock().tagName(heading == 0 ? "p" : "h" + heading));
  }

  public void insertLink(String href, String title) {
    edit(() -> caretBlock().appendElement("a").attr("href", href).text(title));
  }

  public void insertImage(String url, String alt) {
    edit(() -> caretBlock().appendElement("img").attr("src", url).attr("alt", alt));
  }

  /** The image, then its description as a paragraph of its own. */
  public void insertImageAndDescription(String url, String description) {
    edit(() -> {
      caretBlock().appendElement("img").attr("src", url).attr("alt", description);
      doc.body().appendElement("p").text(description);
    });
  }

  public void insertVideo(String url, String alt) {
    edit(() -> caretBlock().appendElement("video").attr("src", url).attr("alt", alt).attr("controls", true));
  }

  public void insertAudio(String url, String alt) {
    edit(() -> caretBlock().appendElement("audio").attr("src", url).attr("alt", alt).attr("controls", true));
  }

  /** The image at the caret (the last one) shows url instead. */
  public void changeImage(String url) {
    edit(() -> {
      Element image = doc.body().select("img").last();
      if (image != null) {
        image.attr("src", url);
      }
    });
  }

  /** Every image showing originUrl shows watermarkUrl instead. */
  public void wmChangeImage(String originUrl, String watermarkUrl) {
    edit(() -> {
      for (Element image : doc.body().select("img")) {
        if (image.attr("src").equals(originUrl)) {
          image.attr("src", watermarkUrl);
        }
      }
    });
  }

  /**
   * While on, typed text takes no format; turning it on hands the document with its formats
   * (inline styles, colours, headings) removed to the clean-HTML listener.
   */
  public void setClearFormatAble(boolean able) {
    clearFormatAble = able;
    if (able && cleanHtmlListener != null) {
      Document clean = doc.clone();
      clean.body().select("b, strong, i, em, u, s, strike, sub, sup, font, span").unwrap();
      clean.body().select("h1, h2, h3, h4, h5, h6").tagName("p");
      clean.body().select("[style]").removeAttr("style");
      cleanHtmlListener.getCleanHtml(clean.body().html());
    }
  }

  /**
   * Steps back through whole-document snapshots that edit pushes and setHtml clears; the widget
   * runs its page's own undo command instead.
   */
  public void undo() {
    if (!undoStack.isEmpty()) {
      redoStack.push(getHtml());
      restore(undoStack.pop());
    }
  }

  public void redo() {
    if (!redoStack.isEmpty()) {
      undoStack.push(getHtml());
      restore(redoStack.pop());
    }
  }

  @Override
  public boolean onCheckIsTextEditor() {
    return true;
  }

  /** The keyboard types at the caret. */
  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    return new BaseInputConnection(this, false) {
      @Override
      public boolean commitText(CharSequence text, int newCursorPosition) {
        type(text.toString());
        return true;
      }
    };
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = super.onTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      reportState();
    }
    return handled;
  }

  private void type(String text) {
    edit(() -> {
      Element block = caretBlock();
      if (block.childNodeSize() == 1 && block.children().size() == 1 && block.child(0).tagName().equals("br")) {
        block.empty();
      }
      Node run = new TextNode(text);
      if (!clearFormatAble) {
        for (String tag : typingTags) {
          run = new Element(tag).appendChild(run);
        }
        if (textColor != null) {
          run = new Element("span").attr("style", "color: " + textColor + ";").appendChild(run);
        }
        if (backgroundColor != null) {
          run = new Element("span").attr("style", "background-color: " + backgroundColor + ";").appendChild(run);
        }
      }
      block.appendChild(run);
    });
    reportState();
  }

  private void toggle(String tag) {
    if (!typingTags.remove(tag)) {
      typingTags.add(tag);
    }
  }

  private void align(String align) {
    edit(() -> caretBlock().attr("style", "text-align: " + align + ";"));
  }

  /** The last paragraph; text and inline items after the last one are gathered into a new one. */
  private Element caretBlock() {
    Element block = lastBlock();
    if (block != null) {
      return block;
    }
    Element body = doc.body();
    List<Node> inline = new ArrayList<>();
    for (int i = body.childNodeSize() - 1; i >= 0 && !isBlock(body.childNode(i)); i--) {
      inline.add(0, body.childNode(i));
    }
    Element paragraph = body.appendElement("p");
    for (Node node : inline) {
      paragraph.appendChild(node);
    }
    return paragraph;
  }

  /** The body's last node when it is a paragraph, else null. */
  private Element lastBlock() {
    Node last = doc.body().childNodeSize() == 0 ? null : doc.body().childNode(doc.body().childNodeSize() - 1);
    return isBlock(last) ? (Element) last : null;
  }

  private static boolean isBlock(Node node) {
    return node instanceof Element && BLOCKS.contains(((Element) node).tagName());
  }

  private void edit(Runnable change) {
    String before = getHtml();
    change.run();
    if (!before.equals(getHtml())) {
      undoStack.push(before);
      redoStack.clear();
      changed();
    }
  }

  private void restore(String html) {
    doc = Jsoup.parseBodyFragment(html);
    doc.outputSettings().prettyPrint(false);
    changed();
  }

  private void changed() {
    render();
    if (textChangeListener != null) {
      textChangeListener.onTextChange(getHtml());
    }
  }

  private void reportState() {
    if (decorationStateListener == null) {
      return;
    }
    List<Type> types = new ArrayList<>();
    if (typingTags.contains("b")) {
      types.add(Type.BOLD);
    }
    if (typingTags.contains("i")) {
      types.add(Type.ITALIC);
    }
    if (typingTags.contains("u")) {
      types.add(Type.UNDERLINE);
    }
    Element block = lastBlock();
    if (block != null && block.tagName().matches("h[1-6]")) {
      types.add(Type.valueOf(block.tagName().toUpperCase()));
    }
    String style = block == null ? "" : block.attr("style");
    if (style.startsWith("text-align: ")) {
      String align = style.substring(12, style.length() - 1);
      types.add(Type.valueOf("JUSTIFY" + (align.equals("justify") ? "FULL" : align.toUpperCase())));
    }
    StringBuilder state = new StringBuilder();
    for (Type type : types) {
      state.append(state.length() == 0 ? "" : ",").append(type.name());
    }
    decorationStateListener.onStateChangeListener(state.toString(), types);
  }

  private void render() {
    doc.body().attr("contenteditable", "true").attr("placeholder", placeholder);
    // Reloads the whole page on every change; the widget loads its editor page once and changes
    // the content through scripts.
    loadDataWithBaseURL(null, doc.outerHtml(), "text/html", "utf-8", null);
  }
}
