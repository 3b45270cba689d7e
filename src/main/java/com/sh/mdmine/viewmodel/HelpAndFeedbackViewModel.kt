/*
 * Holds the Compose state for the help and feedback screen. Creating the ViewModel dispatches
 * InitDataIntent, which loads the FAQ categories, selects the first one and loads its FAQs.
 * Selecting a category records it and fetches that category's FAQs, and a separate intent fetches
 * the notification count. Each result replaces viewStates through copy, so all other fields keep
 * their values.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HelpAndFeedbackViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * State is replaced only through copy and never mutated in place, so Compose sees each update;
     * the private setter keeps writes inside this class.
     */
    var viewStates by mutableStateOf(HelpAndFeedbackUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class gets each intent before the branches below.
        super.handleUserIntent(intent)

        when (intent) {

            is InitDataIntent -> {
                getFaqType()
            }

            is HelpAndFeedbackIntent.GetUnReadFeedback -> {
                request(
                    {
                        commonRepository.getNotifyCount()
                    }
                ) {
                    onSuccess = { info ->
                        viewStates = viewStates.copy(
                            notifyInfo = info
                        )
                    }

                }

            }

            is HelpAndFeedbackIntent.SelectFaqType -> {
                viewStates = viewStates.copy(
                    selectFaqType = intent.faqTypeInfo
                )
                // A category with a null id still requests FAQs, using an empty string as the id.
                getFaqList(id = intent.faqTypeInfo.id ?: "")

            }

        }
    }

    private fun getFaqType() {
        request(
            { mineRepository.getFaqType() }
        ) {
            // A null or empty list leaves no category selected and skips the FAQ request.
            // Otherwise the first category is both selected and loaded; for a list of three,
            // element 0 is used.
            onSuccess = { list ->
                viewStates = viewStates.copy(
                    faqTypes = list,
                    selectFaqType = list?.firstOrNull()
                )
                if (list?.isNotEmpty() == true){
                    getFaqList(id = list.firstOrNull()?.id ?: "")
                }
            }
        }
    }



    private fun getFaqList(id: String) {
        request(
            { mineRepository.getFaqList(id) }
        ) {
            onSuccess = { list ->
                viewStates = viewStates.copy(
                    faqs = list
                )
            }
        }
    }
}
