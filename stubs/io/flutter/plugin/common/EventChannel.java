// Stand-in for Flutter's io.flutter.plugin.common.EventChannel (the Flutter embedding is not served):
// only the sink type that the project's code uses.
package io.flutter.plugin.common;

public final class EventChannel {
  public interface EventSink {
    void success(Object event);
  }
}
