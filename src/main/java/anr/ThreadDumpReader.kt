package anr

import java.io.InputStream

class ThreadDumpReader {
    /**
     * One builder is shared across calls, so two sequences from this reader must not be consumed
     * at the same time.
     */
    private val threadBlockBuilder = StringBuilder()

    /**
     * collects individual lines into a String...
     * when an empty line is encountered, assume it is between thread blocks
     */
    private suspend fun SequenceScope<String>.yieldThreadBlock(line: String) {
        if (!line.isBlank()) {
            return
        }
        // Each blank line flushes everything appended so far, blank line included, so a block ends
        // with a trailing newline.
        yield(threadBlockBuilder.toString())
        threadBlockBuilder.clear()
    }

    /**
     * The returned sequence can be iterated only once, and the stream is closed when iteration
     * finishes or fails. Text after the last blank line before the end marker is never yielded.
     */
    fun readThreads(traceStream: InputStream): Sequence<String> {
        return sequence {
            traceStream.bufferedReader().useLines { lines ->
                lines
                        // when we find the header, assume threads begin on the next line
                        .dropWhile { line ->
                            !Regex("DALVIK THREADS \\(\\d*\\):").containsMatchIn(line)
                        }
                        // end marker to not collect text after the threads block
                        .takeWhile { line ->
                            !Regex("----- end \\d* -----").containsMatchIn(line)
                        }
                        // just drop the header line
                        .filterNot { line ->
                            Regex("DALVIK THREADS \\(\\d*\\):").containsMatchIn(line)
                        }
                        .onEach(threadBlockBuilder::appendLine)
                        .forEach { line ->
                            yieldThreadBlock(line)
                        }
            }
        }.constrainOnce()
    }
}
