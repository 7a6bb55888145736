package de.galvanix.tv.ui

/**
 * Winzige globale Mitteilungen fuer kurze Aktionsrueckmeldungen.
 */
object Toasts {
    /**
     * Gepuffert, damit schnelle Mehrfach-Mitteilungen nicht verschluckt werden,
     * bevor der Collector sie verarbeitet.
     */
    val flow = kotlinx.coroutines.flow.MutableSharedFlow<String>(
        extraBufferCapacity = 8,
    )
}
