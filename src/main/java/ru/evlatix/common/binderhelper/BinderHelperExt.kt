package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.evlatix.common.binderhelper.entities.BinderState

/**
 * Runs [block] in this [CoroutineScope] every time [helper] changes its [BinderState] to [binderState].
 *
 * Can be used with lifecycleScope.
 */
fun <T : IInterface> CoroutineScope.repeatOnState(
    helper: BinderHelper<T>,
    binderState: BinderState,
    block: suspend () -> Unit,
) {
    // Each emission equal to binderState runs block in turn, so a slow block delays the next.
    // Collection stops when this scope is cancelled.
    helper.binderStateFlow
        .filter { it == binderState }
        .onEach { block() }
        .launchIn(this)
}
