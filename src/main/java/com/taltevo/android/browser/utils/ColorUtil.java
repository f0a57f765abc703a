/*
 * Turns CSS-style color text into an Android ARGB int: a name found in the static name table, an
 * rgb()/rgba() form, or a #rgb/#rrggbb hex string. parseCssColor is the public entry and wraps
 * parseCssColorInternal so that any parse failure yields opaque black rather than an exception.
 */
package com.taltevo.android.browser.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;

public class ColorUtil {
  /**
   * Lower-case color names mapped to 24-bit RGB values with no alpha byte; the lookup in
   * parseCssColorInternal adds full opacity.
   */
  private static HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
  static {
    colorMap.put("aliceblue", 0xF0F8FF);
    colorMap.put("antiquewhite", 0xFAEBD7);
    colorMap.put("aqua", 0x00FFFF);
    colorMap.put("aquamarine", 0x7FFFD4);
    colorMap.put("azure", 0xF0FFFF);
    colorMap.put("beige", 0xF5F5DC);
    colorMap.put("bisque", 0xFFE4C4);
    colorMap.put("black", 0x000000);
    colorMap.put("blanchedalmond", 0xFFEBCD);
    colorMap.put("blue", 0x0000FF);
    colorMap.put("blueviolet", 0x8A2BE2);
    colorMap.put("brown", 0xA52A2A);
    colorMap.put("burlywood", 0xDEB887);
    colorMap.put("cadetblue", 0x5F9EA0);
    colorMap.put("chartreuse", 0x7FFF00);
    colorMap.put("chocolate", 0xD2691E);
    colorMap.put("coral", 0xFF7F50);
    colorMap.put("cornflowerblue", 0x6495ED);
    colorMap.put("cornsilk", 0xFFF8DC);
    colorMap.put("crimson", 0xDC143C);
    colorMap.put("cyan", 0x00FFFF);
    colorMap.put("darkblue", 0x00008B);
    colorMap.put("darkcyan", 0x008B8B);
    colorMap.put("darkgoldenrod", 0xB8860B);
    colorMap.put("darkgray", 0xA9A9A9);
    colorMap.put("darkgreen", 0x006400);
    colorMap.put("darkkhaki", 0xBDB76B);
    colorMap.put("darkmagenta", 0x8B008B);
    colorMap.put("darkolivegreen", 0x556B2F);
    colorMap.put("darkorange", 0xFF8C00);
    colorMap.put("darkorchid", 0x9932CC);
    colorMap.put("darkred", 0x8B0000);
    colorMap.put("darksalmon", 0xE9967A);
    colorMap.put("darkseagreen", 0x8FBC8F);
    colorMap.put("darkslateblue", 0x483D8B);
    colorMap.put("darkslategray", 0x2F4F4F);
    colorMap.put("darkturquoise", 0x00CED1);
    colorMap.put("darkviolet", 0x9400D3);
    colorMap.put("deeppink", 0xFF1493);
    colorMap.put("deepskyblue", 0x00BFFF);
    colorMap.put("dimgray", 0x696969);
    colorMap.put("dodgerblue", 0x1E90FF);
    colorMap.put("feldspar", 0xD19275);
    colorMap.put("firebrick", 0xB22222);
    colorMap.put("floralwhite", 0xFFFAF0);
    colorMap.put("forestgreen", 0x228B22);
    colorMap.put("fuchsia", 0xFF00FF);
    colorMap.put("gainsboro", 0xDCDCDC);
    colorMap.put("ghostwhite", 0xF8F8FF);
    colorMap.put("gold", 0xFFD700);
    colorMap.put("goldenrod", 0xDAA520);
    colorMap.put("gray", 0x808080);
    colorMap.put("green", 0x008000);
    colorMap.put("greenyellow", 0xADFF2F);
    colorMap.put("honeydew", 0xF0FFF0);
    colorMap.put("hotpink", 0xFF69B4);
    colorMap.put("indianred", 0xCD5C5C);
    colorMap.put("indigo", 0x4B0082);
    colorMap.put("ivory", 0xFFFFF0);
    colorMap.put("khaki", 0xF0E68C);
    colorMap.put("lavender", 0xE6E6FA);
    colorMap.put("lavenderblush", 0xFFF0F5);
    colorMap.put("lawngreen", 0x7CFC00);
    colorMap.put("lemonchiffon", 0xFFFACD);
    colorMap.put("lightblue", 0xADD8E6);
    colorMap.put("lightcoral", 0xF08080);
    colorMap.put("lightcyan", 0xE0FFFF);
    colorMap.put("lightgoldenrodyellow", 0xFAFAD2);
    colorMap.put("lightgrey", 0xD3D3D3);
    colorMap.put("lightgreen", 0x90EE90);
    colorMap.put("lightpink", 0xFFB6C1);
    colorMap.put("lightsalmon", 0xFFA07A);
    colorMap.put("lightseagreen", 0x20B2AA);
    colorMap.put("lightskyblue", 0x87CEFA);
    colorMap.put("lightslateblue", 0x8470FF);
    colorMap.put("lightslategray", 0x778899);
    colorMap.put("lightsteelblue", 0xB0C4DE);
    colorMap.put("lightyellow", 0xFFFFE0);
    colorMap.put("lime", 0x00FF00);
    colorMap.put("limegreen", 0x32CD32);
    colorMap.put("linen", 0xFAF0E6);
    colorMap.put("magenta", 0xFF00FF);
    colorMap.put("maroon", 0x800000);
    colorMap.put("mediumaquamarine", 0x66CDAA);
    colorMap.put("mediumblue", 0x0000CD);
    colorMap.put("mediumorchid", 0xBA55D3);
    colorMap.put("mediumpurple", 0x9370D8);
    colorMap.put("mediumseagreen", 0x3CB371);
    colorMap.put("mediumslateblue", 0x7B68EE);
    colorMap.put("mediumspringgreen", 0x00FA9A);
    colorMap.put("mediumturquoise", 0x48D1CC);
    colorMap.put("mediumvioletred", 0xC71585);
    colorMap.put("midnightblue", 0x191970);
    colorMap.put("mintcream", 0xF5FFFA);
    colorMap.put("mistyrose", 0xFFE4E1);
    colorMap.put("moccasin", 0xFFE4B5);
    colorMap.put("navajowhite", 0xFFDEAD);
    colorMap.put("navy", 0x000080);
    colorMap.put("oldlace", 0xFDF5E6);
    colorMap.put("olive", 0x808000);
    colorMap.put("olivedrab", 0x6B8E23);
    colorMap.put("orange", 0xFFA500);
    colorMap.put("orangered", 0xFF4500);
    colorMap.put("orchid", 0xDA70D6);
    colorMap.put("palegoldenrod", 0xEEE8AA);
    colorMap.put("palegreen", 0x98FB98);
    colorMap.put("paleturquoise", 0xAFEEEE);
    colorMap.put("palevioletred", 0xD87093);
    colorMap.put("papayawhip", 0xFFEFD5);
    colorMap.put("peachpuff", 0xFFDAB9);
    colorMap.put("peru", 0xCD853F);
    colorMap.put("pink", 0xFFC0CB);
    colorMap.put("plum", 0xDDA0DD);
    colorMap.put("powderblue", 0xB0E0E6);
    colorMap.put("purple", 0x800080);
    colorMap.put("red", 0xFF0000);
    colorMap.put("rosybrown", 0xBC8F8F);
    colorMap.put("royalblue", 0x4169E1);
    colorMap.put("saddlebrown", 0x8B4513);
    colorMap.put("salmon", 0xFA8072);
    colorMap.put("sandybrown", 0xF4A460);
    colorMap.put("seagreen", 0x2E8B57);
    colorMap.put("seashell", 0xFFF5EE);
    colorMap.put("sienna", 0xA0522D);
    colorMap.put("silver", 0xC0C0C0);
    colorMap.put("skyblue", 0x87CEEB);
    colorMap.put("slateblue", 0x6A5ACD);
    colorMap.put("slategray", 0x708090);
    colorMap.put("snow", 0xFFFAFA);
    colorMap.put("springgreen", 0x00FF7F);
    colorMap.put("steelblue", 0x4682B4);
    colorMap.put("tan", 0xD2B48C);
    colorMap.put("teal", 0x008080);
    colorMap.put("thistle", 0xD8BFD8);
    colorMap.put("tomato", 0xFF6347);
    colorMap.put("turquoise", 0x40E0D0);
    colorMap.put("violet", 0xEE82EE);
    colorMap.put("violetred", 0xD02090);
    colorMap.put("wheat", 0xF5DEB3);
    colorMap.put("white", 0xFFFFFF);
    colorMap.put("whitesmoke", 0xF5F5F5);
    colorMap.put("yellow", 0xFFFF00);
    colorMap.put("yellowgreen", 0x9ACD32);
  }

  /**
   * web css3颜色数值转换为Android颜色数值
   *
   * @param cssColor #fff #ffffff rgb(255,255,255) rgb(255,255,255,0) red等颜色
   * @return Android color int数值，解析失败时为黑色
   */
  public static int parseCssColor(String cssColor) {
    try {
      // Any exception from the internal parser, such as a non-numeric component, a missing
      // parenthesis or too few rgb parts, is printed and turned into Color.BLACK.
      return parseCssColorInternal(cssColor);
    } catch (Exception e) {
      e.printStackTrace();
      return Color.BLACK;
    }
  }

  /**
   * web css3颜色数值转换为Android颜色数值
   *
   * @param cssColor #fff #ffffff rgb(255,255,255) rgb(255,255,255,0) red等颜色
   * @return Android color int数值
   */
  private static int parseCssColorInternal(String cssColor) {
    // Also the result for text that is not a known name and starts with neither 'r' nor '#'.
    int color = Color.BLACK;
    if (cssColor == null || cssColor.length() == 0) {
      return Color.BLACK;
    }

    // Name lookup is case-insensitive and happens before spaces are stripped, so "Red" matches but
    // a name containing spaces does not. Example: "Red" finds 0xFF0000, and OR-ing 0xFF000000
    // gives opaque 0xFFFF0000.
    Integer value = colorMap.get(cssColor.toLowerCase(Locale.US));
    if (value != null) {
      return 0xFF000000 | value.intValue();
    }

    // Spaces are removed so "rgb( 10, 20, 30 )" parses the same as "rgb(10,20,30)".
    cssColor = cssColor.replace(" ", "");

    // Any text starting with 'r' takes this branch, so both rgb( and rgba( work; the components
    // are whatever lies between the first '(' and the first ')'.
    if (cssColor.charAt(0) == 'r') {
      int startIndex = cssColor.indexOf('(');
      int endIndex = cssColor.indexOf(')');
      String[] rgba = cssColor.substring((startIndex + 1), endIndex).split(",");
      int a = 255, r = Integer.parseInt(rgba[0]), g = Integer.parseInt(rgba[1]), b = Integer.parseInt(rgba[2]);
      // A fourth part is alpha: values above 1 are taken as 0 to 255 and truncated, others as a 0
      // to 1 fraction scaled by 255. Example: "rgb(255,0,0,0.5)" gives a = (int)127.5 = 127, so
      // the color is 0x7FFF0000; without a fourth part alpha stays 255.
      if (4 == rgba.length) {
        float alpha = Float.parseFloat(rgba[3]);
        if (alpha > 1) {
          a = (int) alpha;
        } else {
          a = (int) (255 * alpha);
        }
      }

      // Packs alpha, red, green and blue into the int from its highest byte down to its lowest.
      color = (a << 24) | (r << 16) | (g << 8) | b;
    } else if (cssColor.charAt(0) == '#') {
      String strColor = cssColor.substring(1);

      // Three-digit shorthand doubles each digit: "#f0a" becomes "ff00aa".
      if (3 == strColor.length()) {
        char[] temp = new char[6];
        temp[0] = strColor.charAt(0);
        temp[1] = strColor.charAt(0);
        temp[2] = strColor.charAt(1);
        temp[3] = strColor.charAt(1);
        temp[4] = strColor.charAt(2);
        temp[5] = strColor.charAt(2);
        strColor = String.valueOf(temp);
      }
      // The hex text is parsed as a long and OR-ed with a mask whose low 32 bits set the alpha
      // byte to FF; the cast keeps only those low 32 bits. Example: "ff00aa" gives 0xFFFF00AA.
      color = (int) (0xFFFFFFFFFF000000L | Long.parseLong(strColor, 16));
    }

    return color;
  }
}
