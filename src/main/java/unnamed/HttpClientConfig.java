/*
 * Holds fixed settings for an HTTP client: two executors, the default coroutine dispatcher,
 * buffer, time and cache helpers, and limits on requests, connections and idle keep-alive. Every
 * field is final and set once in the constructor to a constant or a newly built object.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HttpClientConfig {
   public final ExecutorService backgroundExecutor;
   public final CoroutineDispatcher dispatcher;
   public final ExecutorService cpuExecutor;
   public final BufferPool bufferPool;
   public final TimeSource timeSource;
   public final NullValue nullValue;
   public final DurationConstant requestPool;
   public final int maxRequests;
   public final int maxConnections;
   public final int keepAliveSeconds;
   public final int maxIdleConnections;
   public final boolean retryOnFailure;
   public final CacheFactory cacheFactory;

   public HttpClientConfig(HttpClientConfigBuilder builder) {
      // Both executors come from the same helper and differ only in its boolean flag; true gives
      // the one stored as cpuExecutor.
      this.backgroundExecutor = JsonUtils.createExecutor(false);
      this.dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
      this.cpuExecutor = JsonUtils.createExecutor(true);
      this.bufferPool = new BufferPool(17);
      this.timeSource = TimeSource.DEFAULT;
      this.nullValue = NullValue.INSTANCE;
      this.requestPool = new DurationConstant(16);
      this.maxRequests = 4;
      // Integer.MAX_VALUE puts no practical cap on connections, while maxRequests stays at 4.
      this.maxConnections = Integer.MAX_VALUE;
      this.keepAliveSeconds = 20;
      this.maxIdleConnections = 8;
      this.retryOnFailure = true;
      this.cacheFactory = new CacheFactory(26);
   }
}
