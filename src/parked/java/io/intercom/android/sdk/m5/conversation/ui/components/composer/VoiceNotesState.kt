/*
 * Voice note progress: recording, transcribing, or failed with a message string.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

sealed interface VoiceNotesState {
    data object Recording : VoiceNotesState
    data object Transcribing : VoiceNotesState
    data class Failed(val message: String) : VoiceNotesState
}
