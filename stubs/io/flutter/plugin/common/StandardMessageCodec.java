// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec (the Flutter embedding is not
// served): the standard codec's values (maps, lists, strings, numbers) pass as they are.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
