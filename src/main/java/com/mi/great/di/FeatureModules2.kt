/*
 * Declares two Koin modules: one registers the document remote source and repository as
 * singletons, the other builds the documents presenter as a view model.
 */
package com.mi.great.di

import com.mi.great.features.documents.DocumentRepository
import com.mi.great.features.documents.DocumentRepositoryImpl
import com.mi.great.features.documents.remote.DocumentRemoteSource
import com.mi.great.features.documents.ui.DocumentsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val questionnaireModule = module {
	single {
		DocumentRemoteSource(
			okHttpClientProvider = get(),
			backendUrl = get(named("backendUrl")),
			gson = get()
		)
	}
	// The bind lets consumers request DocumentRepository and receive this same single instance.
	single {
		DocumentRepositoryImpl(
			backend = get()
		)
	} bind DocumentRepository::class
}

val documentsModule = module {
	// The presenter receives the Android main thread as its scheduler.
	viewModel {
		DocumentsPresenter(
			documentsContract = get(),
			scheduler = AndroidSchedulers.mainThread(),
			fileUploader = get()
		)
	}
}
