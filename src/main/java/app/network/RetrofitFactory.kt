package app.network

import app.config.GlobalFlags
import app.log.Logger
import java.util.concurrent.TimeUnit
import m.b0
import m.f0
import m.z
import o.a0.b.k_2
import o.u

class RetrofitFactory {
    companion object {
        /**
         * Every call builds a new client and instance; nothing is cached.
         */
        fun buildRetrofit(timeout: Long, baseurl: String): u {
            return u.b().c(baseurl)
                .a(o.z.a.h_2.d())
                .b(o.a0.a.a.f())
                .b(k_2.f())
                .g(buildClient(timeout))
                .e()
        }

        fun buildClient(timeout: Long): b0 {
            val logging = m.m0.a(HttpLogger())
            // Logs full bodies, but HttpLogger drops the output while GlobalFlags.isLogDisabled()
            // is true.
            logging.b(m.m0.a.a_2.BODY)
            // The same timeout, in seconds, goes to all three timeout setters.
            return b0.a()
                .e(timeout, TimeUnit.SECONDS)
                .Q(timeout, TimeUnit.SECONDS)
                .N(timeout, TimeUnit.SECONDS)
                .a(SignatureInterceptor())
                .a(logging).c()
        }

        fun jsonBody(jsonString: String): f0 = f0.Companion.b(jsonString, z.g.b("application/json; charset=utf-8"))

        class HttpLogger : m.m0.a.b {
            override fun log(message: String) {
                // JsonFormatter only reindents the message; it does not validate it.
                if (!GlobalFlags.isLogDisabled()) Logger.debug(JsonFormatter.format(message))
            }
        }
    }
}
