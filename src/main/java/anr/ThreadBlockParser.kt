/*
 * Turns one thread block of a text thread dump into org.json objects. A single regex reads the
 * header line, a quoted name followed by optional daemon, prio=, tid= and a state word, with
 * groups 1 to 4 giving name, priority, id and state. The lazy attrsMatcher serves the boolean
 * checks, while parseThreadInfo runs its own match. Frame lines come from frameSequence, which
 * buildStackTrace and findLocation each rescan from the start.
 */
package anr

import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class ThreadBlockParser {
    private val threadBlock: String

    constructor(threadBlock: String) {
        this.threadBlock = threadBlock
    }

    /**
     * The result of find() is ignored. If the header doesn't match, later group() calls throw
     * IllegalStateException, which callers catch with runCatching and turn into false.
     */
    private val attrsMatcher: Matcher by lazy {
        val attrsPattern = Pattern.compile("^\"(.*)\"(?: daemon)*(?: prio=(\\d+))*(?: tid=(\\d+))*(?: ([a-zA-Z]+))*(?: .*)*")
        val matcher = attrsPattern.matcher(threadBlock)
        matcher.find()
        matcher
    }

    @Throws(JSONException::class)
    fun toErrorJson(message: String, exception: String): JSONObject {
        val root = JSONObject()
        root.put("thread", parseThreadInfo())

        val error = JSONObject()
        error.put("name", message)
        error.put("exception", exception)
        // The exception text becomes the first trace line, and every frame is kept.
        error.put("stackTrace", buildStackTrace(message = exception).first)
        findLocation()?.let { error.put("location", it) }

        root.put("error", error)
        return root
    }

    @Throws(JSONException::class)
    fun toThreadJson(isMain: Boolean, frameLimit: Int): JSONObject {
        val root = JSONObject()
        val thread = parseThreadInfo()
        val (stacktrace, dropped) = buildStackTrace(frameLimit)
        // The caller's flag counts only when the header name is also main.
        thread.put("isMain", isMainThread() && isMain)
        thread.put("isCrashing", false)
        thread.put("stackTrace", stacktrace)
        thread.put("droppedFrames", dropped)
        root.put("thread", thread)
        return root
    }

    fun isMainThread(): Boolean {
        return attrsMatcher.runCatching {
            group(1)?.equals("main", ignoreCase = true) ?: false
        }.getOrDefault(false)
    }

    fun isTerminated(): Boolean {
        return attrsMatcher.runCatching {
            group(4)?.equals(Thread.State.TERMINATED.name, ignoreCase = true) ?: false
        }.getOrDefault(false)
    }

    private fun buildStackTrace(limit: Int = Integer.MAX_VALUE, message: String? = null): Pair<String, Int> {
        var dropped = 0
        val builder = StringBuilder()
        if (message != null) {
            builder.appendLine(message)
        }
        frameSequence()
                .onEach {
                    dropped++
                }
                .filter {
                    // dropped counts every frame seen, so frames are kept while the count stays
                    // within limit. With 12 frames and limit 10, ten are appended and 2 is
                    // returned. With the default limit the difference is negative and clamps to 0.
                    dropped <= limit
                }
                .forEach {
                    builder.append(it.first)
                }
        val droppedCount = dropped - limit
        return builder.toString() to (if (droppedCount > 0) droppedCount else 0)
    }

    private fun findLocation(): String? {
        return frameSequence()
                .firstOrNull()
                ?.second
                ?.let {
                    // A location that already has a colon is kept. Otherwise "Native Method"
                    // becomes "Native Method:-2" and any other text gets ":-1".
                    if (Regex("(.*):(.*)").containsMatchIn(it)) {
                        it
                    } else {
                        "$it:${if (it.equals("Native Method", ignoreCase = true)) -2 else -1}"
                    }
                }
    }

    private fun frameSequence(): Sequence<Pair<String, String?>> {
        return sequence<Pair<String, String?>> {
            // Each call builds a fresh matcher, so iteration restarts at the first frame. Group 1
            // is the whole frame and group 2 is the text in parentheses.
            val stackTracePattern = Pattern.compile(" {2}at (.*\\((.*)\\))")
            val matcher = stackTracePattern.matcher(threadBlock)
            matcher.runCatching {
                while(find()) {
                    yield("\t at %s\n".format(group(1)) to group(2))
                }
            }
        }
    }

    private fun parseThreadInfo(): JSONObject {
        val threadInfo = JSONObject()
        val attrsPattern = Pattern.compile("^\"(.*)\"(?: daemon)*(?: prio=(\\d+))*(?: tid=(\\d+))*(?: ([a-zA-Z]+))*(?: .*)*")
        val attrsMatcher = attrsPattern.matcher(threadBlock)
        attrsMatcher.find()
        // If the header didn't match, group() throws, and runCatching leaves these keys out.
        attrsMatcher.runCatching {
            group(1)?.let {
                threadInfo.put("threadName", it)
            }
            group(3)?.let {
                it.toLongOrNull()?.let { threadId ->
                    threadInfo.put("threadId", threadId)
                }
            }
            group(2)?.let {
                it.toIntOrNull()?.let { priority ->
                    threadInfo.put("threadPriority", priority)
                }
            }
            group(4)?.let {
                threadInfo.put("threadState", it)
            }
        }

        val groupPattern = Pattern.compile("group=\"(.*)\"")
        val groupMatcher = groupPattern.matcher(threadBlock)
        groupMatcher.find()
        // With no group= match, no threadGroup key is added.
        groupMatcher.runCatching {
            val threadGroup = group(1)?.let {
                JSONObject().put("name", it)
            }
            threadInfo.put("threadGroup", threadGroup)
        }

        return threadInfo
    }
}
