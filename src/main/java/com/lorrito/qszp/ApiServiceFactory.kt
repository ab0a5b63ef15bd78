/*
 * Creates a new MainViewModel on every invocation; the shared instance serves as a lazy
 * initializer.
 */
package com.lorrito.qszp

import app.mall.data.MainViewModel

class ApiServiceFactory : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        return MainViewModel()
    }

    companion object {
        public val instance = ApiServiceFactory()
    }

}
