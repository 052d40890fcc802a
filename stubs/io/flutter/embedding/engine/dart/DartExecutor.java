// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the Flutter embedding is not
// served): the engine's messenger. It routes method calls by channel name; no Dart code runs here.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  public static class DartEntrypoint {
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String dartEntrypointFunctionName) {
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    public static DartEntrypoint createDefault() {
      return new DartEntrypoint("main");
    }
  }

  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private DartSide dartSide;

  /** No Dart code runs here: the Dart side is whatever is set with setDartSide. */
  public void executeDartEntrypoint(DartEntrypoint entrypoint) {
  }

  @Override
  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  @Override
  public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      return false;
    }
    handler.onMethodCall(call, result);
    return true;
  }

  @Override
  public void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
    if (dartSide != null) {
      dartSide.onMethodCall(channel, call, result);
    }
  }

  @Override
  public void setDartSide(DartSide dartSide) {
    this.dartSide = dartSide;
  }
}
