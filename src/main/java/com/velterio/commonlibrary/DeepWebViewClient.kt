/*
 * Supplies an AgentWeb middleware web client with no overridden behaviour.
 */
package com.velterio.commonlibrary

import com.just.agentweb.MiddlewareWebClientBase

class DeepWebViewClient : MiddlewareWebClientBase()
