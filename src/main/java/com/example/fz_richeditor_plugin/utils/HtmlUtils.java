/*
 * Turns rich-editor HTML into pages for a WebView and pulls URLs and text back out of it. Stored
 * 图片存储 and 附件存储 paths get a signed prefix from NetworkUtils.getPicAppendPath (in setData and
 * replaceAdd) or a given path (in replaceImagePath), and handleData strips such prefixes again.
 * getHtmlData then wraps the body with CSS, an error-fallback script and the placeholder styles
 * that script uses. setHtml or loadData then load the page with a null base URL.
 */
package com.example.fz_richeditor_plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import richeditor.HtmlRegexpUtil;

public class HtmlUtils {

    /**
     * getHtmlTextCount removes this rule's text, with its spaces gone, so it never counts as
     * visible characters.
     */
    public static String compileContentPadding = "<style>* {margin: 0;padding: 0;}body{margin:8px}</style>";
    /**
     * Inlined by getHtmlData: fits images and videos to the page width, wraps long words and
     * zeroes all margins except 8px on body.
     */
    static String css = "<style type=\"text/css\"> img {max-width:100%;height:auto;}video {max-width:100%;height:300;}body {word-wrap:break-word;}* {margin: 0;padding: 0;}body{margin:8px}</style>" +
            "<style>*{box-sizing:border-box;}</style>";
    /**
     * Audio-only version of the getContentCompileCss script.
     */
    public static String compileAudio = "<script>\n" +
            "        var audios = document.getElementsByTagName(\"audio\");\n" +
            "\n" +
            "        function pauseAll() {\n" +
            "            var self = this;\n" +
            "            [].forEach.call(audios, function (i) {\n" +
            "                i !== self && i.pause();\n" +
            "            })\n" +
            "        } [].forEach.call(audios, function (i) {\n" +
            "            i.addEventListener(\"play\", pauseAll.bind(i));\n" +
            "        })\n" +
            "    </script>";

    public static Pattern urlMatchs = Pattern.compile("(https?|ftp|file):\\/\\/[-A-Za-z0-9+&@#\\/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");

    /**
     * The error script and placeholder styles follow the closing html tag, so the script's query
     * runs after every body element exists.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<html><head> <link rel='stylesheet' type='text/css' href='detail.css'></head>" + css + "<body>" + bodyHTML + "</body></html>" + getContentScript() + getContentCss();
        return head;
    }

    public static void setHtml(Context context, WebView webView, String htmls) {
        String content = setData(context, htmls);
        webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
    }

    /**
     * Returns silently on null input. It uses replaceAdd, which prefixes only the storage markers,
     * not every src. The pausing script is added whenever the text audio appears, even in prose.
     */
    public static void setHtml(Context context, WebView webView, String htmls, boolean isPause) {
        if (webView == null || htmls == null) {
            return;
        }
        String html = replaceAdd(context, htmls);
        if (html != null && html.contains("audio")) {
            html = html + getContentCompileCss();
        }
        loadData(webView, getHtmlData(html));
    }

    public static void loadData(WebView webView, String data) {
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public static String getHtmlData(Context context, String bodyHTML, boolean isPause) {
        String content = setData(context, bodyHTML);
        if (isPause) {
            content = getNewContent(content);
        }
        return getHtmlData(content);
    }

    /**
     * Puts a prefix before every src value, whatever it holds. Example: <img src="a"><img src="b">
     * splits into three pieces. Iterations 0 and 1 each append a piece, src=" and a prefix, and
     * the last iteration also appends the final piece, giving src="Pa" and src="Pb". Each prefix
     * comes from its own getPicAppendPath call.
     */
    public static String setData(Context context, String htmls) {
        if (TextUtils.isEmpty(htmls)) {
            return "";
        }

        String content = htmls;
        if (htmls.contains("src=\"")) {
            StringBuilder stringBuffer = new StringBuilder();
            String[] split = htmls.split("src=\"");
            for (int i = 0; i < (split.length - 1); i++) {
                stringBuffer.append(split[i]);
                stringBuffer.append("src=\"");
                stringBuffer.append(NetworkUtils.getPicAppendPath(context));
                if (i == (split.length - 2)) {
                    stringBuffer.append(split[i + 1]);
                }
            }
            content = stringBuffer.toString();
        }

        return content;
    }

    /**
     * Jsoup adds html, head and body tags, and only the opening html tag is removed, so the rest
     * remain. The video style attribute is overwritten, which drops any existing inline style.
     */
    public static String getNewContent(String htmlText) {
        Document doc = Jsoup.parse(htmlText);
        //获取html标签中的video标签
        Elements elements = doc.getElementsByTag("video");
        //为video标签设置属性
        for (Element element : elements) {
            element.attr("style", "max-width:100%").attr("height", "300").attr("controlsList", "nodownload")
                    .attr("preload", "true");
        }
        Elements audios = doc.getElementsByTag("audio");
        for (Element element : audios) {
            element.attr("controlsList", "nodownload").attr("preload", "true");
        }
        return doc.toString().replace("<html>", "");
    }

    /**
     * Overwrites each paragraph's style attribute and returns Jsoup's full document, including the
     * html, head and body wrappers.
     */
    public static String getHtmlContent(String htmlText) {
        Document doc = Jsoup.parse(htmlText);
        Elements elements = doc.getElementsByTag("p");
        for (Element element : elements) {
            // 数字、字母在一起折行
            element.attr("style", "word-break: break-all");
        }
        return doc.toString();
    }

    public static String handleData(String htmls) {
        return htmls.replaceAll("[a-zA-Z]+://[^\\s]*params=", "");
    }

    /**
     * Every replacement calls getPicAppendPath anew, giving each marker a freshly timed and signed
     * prefix. Section background URLs from compileImage then get the prefix before their markers,
     * and each captured fragment is replaced at all its occurrences.
     */
    public static String replaceAdd(Context context, String s) {
        s = s.replace("src=\"图片存储", "src=\"" + NetworkUtils.getPicAppendPath(context) + "图片存储")
                .replace("poster=图片存储", "poster=" + NetworkUtils.getPicAppendPath(context) + "图片存储")
                .replace("src=\"附件存储", "src=\"" + NetworkUtils.getPicAppendPath(context) + "附件存储");

        List<String> rs = compileImage(s);
        if (rs != null && rs.size() > 0) {
            for (int i = 0; i < rs.size(); i++) {
                String rs1 = rs.get(i).replace("图片存储", NetworkUtils.getPicAppendPath(context) + "图片存储").replace("poster=图片存储", "poster=" + NetworkUtils.getPicAppendPath(context) + "图片存储")
                        .replace("附件存储", NetworkUtils.getPicAppendPath(context) + "附件存储");
                s = s.replace(rs.get(i), rs1);
            }
        }
        return s;
    }


    /**
     * Same rewrite as replaceAdd, but with one fixed path for every marker.
     */
    public static String replaceImagePath(String htmls, String path) {
        htmls = htmls.replace("src=\"图片存储", "src=\"" + path + "图片存储")
                .replace("src=\"附件存储", "src=\"" + path + "附件存储").replace("poster=图片存储", "poster=" + path + "图片存储");

        List<String> rs = compileImage(htmls);
        if (rs != null && rs.size() > 0) {
            for (int i = 0; i < rs.size(); i++) {
                String rs1 = rs.get(i).replace("图片存储", path + "图片存储").replace("poster=图片存储", "poster=" + path + "图片存储").replace("附件存储", path + "附件存储");
                htmls = htmls.replace(rs.get(i), rs1);
            }
        }
        return htmls;
    }

    /**
     * Takes the platform android.webkit.WebView, not the SDK one used above. It fits only the
     * images present when the script runs.
     */
    public static void imgReset(android.webkit.WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }


    /**
     * The parentheses after url are groups, not literals, so group 2 runs from the opening
     * parenthesis up to before the next ')'. For example, background-image:url(图片存储/a.png) yields
     * '(图片存储/a.png'. The url must come before any ';' that follows background.
     */
    public static List<String> compileImage(String html) {
        List<String> rs = new ArrayList<>();
        String regex = "<section[^>]*background(-image)?:[^;]*url(([^)]*))[^>]*>";
        Matcher matcher = Pattern.compile(regex).matcher(html);
        while (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group(2))) {
                rs.add(matcher.group(2));
            }
        }
        return rs;
    }


    /**
     * Group 1 is each video tag's own quoted src, taken up to the first quote of either kind;
     * sources inside nested source elements are not listed.
     */
    public static List<String> compileVideos(String html) {
        List<String> rs = new ArrayList<>();
        String regex = "<\\s*video\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";
        Matcher matcher = Pattern.compile(regex).matcher(html);
        while (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group(1))) {
                rs.add(matcher.group(1));
            }
        }
        return rs;
    }

    /**
     * Lists each run that handleData would delete, in document order and with duplicates kept.
     */
    public static List<String> compileImageUrl(String html) {
        List<String> rs = new ArrayList<>();
        String regex = "[a-zA-z]+://[^\\s]*params=";
        Matcher matcher = Pattern.compile(regex).matcher(html);
        while (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group())) {
                rs.add(matcher.group());
            }
        }
        return rs;
    }

    /**
     * Removes tags and &nbsp with or without its semicolon; other entities stay escaped.
     */
    public static String removeHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        html = html.replaceAll("<[^>]*>", "");
        html = html.replaceAll("&nbsp;?", "");
        return html;
    }


    /**
     * Counts UTF-16 units after filtering, entity decoding and removing whitespace; the \s*
     * alternative alone matches every whitespace run. Example: if filtering leaves 'a b&amp;',
     * decoding gives 'a b&', then 'ab&', so the count is 3.
     */
    public static int getHtmlTextCount(String html) {

        String content = StringEscapeUtils.unescapeHtml4(HtmlRegexpUtil.filterHtml(html));
        if (content != null) {
            Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(content);
            content = matcher.replaceAll("");
        }
        return content.replace("*{margin:0;padding:0;}body{margin:8px}", "").replace(" ", "").length();
    }

    /**
     * Pauses every other audio or video when one starts playing; it binds only the elements
     * present when it runs.
     */
    public static String getContentCompileCss() {
        String script = "<script>\n" +
                "var player = document.querySelectorAll(\"audio, video\");\n" +
                "function pauseAll() {\n" +
                "var self = this;\n" +
                "[].forEach.call(player, function (i) {\n" +
                "i !== self && i.pause();\n" +
                "})\n" +
                "}\n" +
                "[].forEach.call(player, function (i) {\n" +
                "i.addEventListener(\"play\", pauseAll.bind(i));\n" +
                "})\n" +
                "</script>";
        return script;
    }


    /**
     * Styles the boxes that getContentScript inserts; audio boxes are 2.3rem high, image and video
     * boxes 6.9rem.
     */
    public static String getContentCss() {
        String style = "<style>\n" +
                "\t.img-deleted {\n" +
                "  height:6.9rem;\n" +
                "  margin:.2rem 0;\n" +
                "  background-color:#ECECEC;\n" +
                "  display:flex;\n" +
                "  justify-content:center;\n" +
                "  align-items:center;\n" +
                "  font-size:.8rem;\n" +
                "}\n" +
                ".video-deleted {\n" +
                "  height:6.9rem;\n" +
                "  margin:.2rem 0;\n" +
                "  background-color:#ECECEC;\n" +
                "  display:flex;\n" +
                "  justify-content:center;\n" +
                "  align-items:center;\n" +
                "  font-size:.8rem;\n" +
                "}\n" +
                ".audio-deleted {\n" +
                "  height:2.3rem;\n" +
                "  margin:.2rem 0;\n" +
                "  background-color:#ECECEC;\n" +
                "  display:flex;\n" +
                "  justify-content:center;\n" +
                "  align-items:center;\n" +
                "  font-size:.8rem;\n" +
                "}\n" +
                "</style>";

        return style;
    }

    /**
     * An error on any img, video or audio swaps it for a div classed by its lowercased tag plus
     * -deleted, which matches getContentCss. The arrow function's this is the global object, where
     * the top-level replaceDefaultImg lives.
     */
    public static String getContentScript() {
        String script = "<script>\n" +
                "\tlet eles = document.querySelectorAll('img,video,audio');\n" +
                "for (let i = 0; i < eles.length; i++) {\n" +
                "  let ele = eles[i];\n" +
                "  ele.addEventListener('error', () => {\n" +
                "    this.replaceDefaultImg(eles[i], eles[i].tagName.toLowerCase());\n" +
                "  })\n" +
                "}\n" +
                "\n" +
                "function replaceDefaultImg (e, type) {\n" +
                "  let newNode = document.createElement('div');\n" +
                "  newNode.innerHTML = '<div class=\"' + (type + '-deleted') + '\">该素材已被删除</div>';\n" +
                "  e.parentNode.replaceChild(newNode, e);\n" +
                "}\n" +
                "</script>";
        return script;
    }

}
