/*
 * Wraps Android logging with a fixed tag, a bracketed sub-tag prefix and the lowest enabled level,
 * all worked out once at construction. logDebug then checks that cached level instead of asking
 * the platform on every call.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

import app.diagnostics.TagLogger;

/**
 * 一个具备调试信息的Log对象，支持n子标签
 */
public final class Logger {
    public final String prefix;

    public final String tag;

    public final int level;

    /** 构造函数 */
    public Logger(String tag, String... subtags) {
        // 预处理前缀
        String prefix;
        {
            int length = subtags.length;
            if (length == 0)
                prefix = "";
            else {
                // Sub-tags "net" and "io" give the prefix "[net,io] "; with no sub-tags there is
                // no prefix.
                StringBuilder sb = new StringBuilder();
                sb.append('[');
                for (int i = 0; i < length; i++) {
                    String subtag = subtags[i];
                    if (sb.length() > 1)
                        sb.append(",");
                    sb.append(subtag);
                }
                sb.append("] ");

                prefix = sb.toString();
            }
        }
        this.prefix = prefix;
        this.tag = tag;

        // 预处理等级：取第一个可输出的等级，均不可输出时为 ASSERT + 1
        {
            new TagLogger(tag);
            // Level 2 is VERBOSE. If isLoggable is first true at INFO (4), the loop sets bestLevel
            // to 3, then 4, then stops, so DEBUG (3) messages are dropped.
            int bestLevel = 2;
            for (int level = 2; level <= Log.ASSERT; level++) {
                if (Log.isLoggable(tag, level))
                    break;
                else
                    bestLevel = level + 1;
            }
            this.level = bestLevel;
        }
    }

    /** debug信息 */
    public final void logDebug(String message, Object... args) {
        final int level = Log.DEBUG;
        if (this.level <= level) {
            // Formatting uses Locale.US and runs only when args are given, so a message with a
            // literal % and no args is logged unchanged.
            if (args.length > 0)
                message = String.format(Locale.US, message, args);
            Log.d(tag, prefix.concat(message));
        }
    }
}
