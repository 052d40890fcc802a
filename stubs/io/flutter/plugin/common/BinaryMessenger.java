// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter embedding is not
// served). It carries method calls by channel name, without a byte codec: Dart-side calls go to the
// handler set for their channel, and calls toward Dart go to whatever plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /** Plays the Dart side: receives the calls that native code makes toward Dart. */
  interface DartSide {
    void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);
  }

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

  /** A call from the Dart side to the handler of channel; false when no handler is set. */
  boolean send(String channel, MethodCall call, MethodChannel.Result result);

  /** A call from native code toward Dart; dropped while nothing plays the Dart side. */
  void sendToDart(String channel, MethodCall call, MethodChannel.Result result);

  void setDartSide(DartSide dartSide);
}
