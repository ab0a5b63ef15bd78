package app.common.core.util

import app.auth.ui.ToastHelper

/** Shows this text as a short message, as ToastHelper.showMessage does. */
fun String.showMessage() = ToastHelper.showMessage(this)
