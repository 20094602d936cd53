package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LruCache
import java.util.WeakHashMap
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// Thin pieces of the image loader's dispatcher that UiEventHandler's modes 1 and default copy
// (Picasso's Dispatcher and Stats handlers). The app never runs them (it loads images with the real
// Picasso): just the members the copy calls, so that it compiles.

class ImageDispatcher(
    @JvmField val context: Context,
    @JvmField val executor: ImageExecutor,
    @JvmField val mainHandler: Handler,
    @JvmField val cache: MemoryCache,
    @JvmField val watchesNetwork: Boolean
) {
    @JvmField val failedActions = WeakHashMap<Any, Any>()
    @JvmField val pausedActions = WeakHashMap<Any, Any>()
    @JvmField val pausedTags: MutableSet<Any?> = LinkedHashSet()
    @JvmField val hunters = LinkedHashMap<String, ImageHunter>()
    @JvmField val batch = ArrayList<Any?>()

    /** A hunter that failed leaves the running hunters and joins the batch for the main thread. */
    fun handleFailure(hunter: ImageHunter, willReplay: Boolean) {
        hunters.remove(hunter.key)
        addToBatch(hunter)
    }

    /** A new action starts its hunter on the executor (or joins the running one of its key). */
    fun submitAction(action: ImageRequestAction, dismissFailed: Boolean) {
        if (dismissFailed) failedActions.remove(action.getTarget())
        val running = hunters[action.key]
        if (running != null) {
            running.attach(action)
            return
        }
        val hunter = ImageHunter(action.key, action)
        hunter.future = executor.submit(hunter)
        hunters[action.key] = hunter
    }

    fun addToBatch(hunter: ImageHunter) {
        batch.add(hunter)
    }
}

/** One image load: the action (or actions) waiting for it and its outcome. */
class ImageHunter(@JvmField val key: String?, @JvmField var action: ImageRequestAction?) : Runnable {
    @JvmField var future: Future<*>? = null
    @JvmField var requestHandler: SourceHandler = SourceHandler()
    @JvmField var retryCount = 0
    @JvmField var actions: MutableList<ImageRequestAction>? = null
    @JvmField var service: ImageService? = null
    @JvmField var exception: Exception? = null
    @JvmField var networkPolicy = 0
    @JvmField var result: Bitmap? = null

    override fun run() {}

    fun attach(added: ImageRequestAction) {
        if (action == null) action = added else (actions ?: ArrayList<ImageRequestAction>().also { actions = it }).add(added)
    }

    fun detach(removed: ImageRequestAction) {
        if (action === removed) action = null else actions?.remove(removed)
    }

    /** Cancels the load once no action waits for it. */
    fun cancel(): Boolean =
        action == null && actions.isNullOrEmpty() && future?.cancel(false) == true
}

class ImageRequestAction(@JvmField val key: String, @JvmField val tag: Any, private val target: Any?) {
    @JvmField var willReplay = false
    @JvmField var service: ImageService? = null

    fun getTarget(): Any? = target
}

/** Where an image comes from; only network sources are worth retrying when the network returns. */
open class SourceHandler {
    open fun shouldRetry(networkInfo: NetworkInfo?): Boolean = false
}

class NetworkSourceHandler : SourceHandler() {
    override fun shouldRetry(networkInfo: NetworkInfo?): Boolean = networkInfo == null || networkInfo.isConnected
}

/** The loader's thread pool; its size follows the network type. */
class ImageExecutor : ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()) {
    fun setThreadCount(count: Int) {
        if (count > maximumPoolSize) {
            maximumPoolSize = count
            corePoolSize = count
        } else {
            corePoolSize = count
            maximumPoolSize = count
        }
    }
}

object ImageUtils {
    @JvmField val sharedBuilder = StringBuilder()
}

class ImageService {
    companion object {
        @JvmField val mainThreadHandler = Handler(Looper.getMainLooper())
    }
}

class BitmapLruCache(maxSize: Int) : LruCache<String, Any>(maxSize)

class MemoryCache(@JvmField val lruCache: BitmapLruCache)

class ContentLengthError(message: String) : java.io.IOException(message)

object ErrorHelpers {
    @JvmStatic
    fun failWithValue(value: Any?, prefix: String): Nothing = throw IllegalStateException(prefix + value)
}

/** A message the handler does not know, handed on to the main thread where it fails. */
class UnhandledMessageTask(val message: Message, val index: Int) : Runnable {
    override fun run() = throw AssertionError("Unknown handler message received: " + message.what)
}

/** The loader's counters and running averages. */
class ImageStats {
    @JvmField var verifiedSendTries = 0L
    @JvmField var cacheMisses = 0L
    @JvmField var originalBitmapCount = 0
    @JvmField var averageOriginalBitmapSize = 0L
    @JvmField var availableTicketsSum = 0L
    @JvmField var transformedBitmapCount = 0
    @JvmField var averageTransformedBitmapSize = 0L
    @JvmField var totalTransformedBitmapSize = 0L
    @JvmField var downloadCount = 0
    @JvmField var verifiedSign = 0L
    @JvmField var averageDownloadSize = 0L
}
