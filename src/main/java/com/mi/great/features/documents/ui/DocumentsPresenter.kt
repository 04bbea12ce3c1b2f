/*
 * Turns DocumentIntent events into DocumentState updates for creating, loading, listing, updating
 * and deleting documents. handleEvent sends each intent to a private method. That method sets
 * Loading, then subscribes to the repository call; create and update upload the file first. The
 * result state or Error is set on the injected scheduler. Each kind of request has its own
 * Disposable field, so different kinds can run at once while a repeat of a running kind is
 * dropped.
 */
package com.mi.great.features.documents.ui

import android.net.Uri
import com.mi.great.base.BaseViewModel
import com.mi.great.features.documents.DocumentRepository
import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.DocumentType
import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.network.ImageUploadClient
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class DocumentsPresenter(
    private val documentsContract: DocumentRepository,
    private val scheduler: Scheduler,
    private val fileUploader: ImageUploadClient,
) : BaseViewModel<DocumentState, DocumentIntent>() {

  /**
   * Each field starts as an already-disposed Disposable so the first request of its kind passes
   * the isDisposed guard; an RxJava subscription also reports disposed once it succeeds or fails,
   * which reopens the guard.
   */
  private var getDocumentDisposable: Disposable = Disposables.disposed()
  private var getDocumentsDisposable: Disposable = Disposables.disposed()
  private var deleteDocumentDisposable: Disposable = Disposables.disposed()
  private var createDocumentDisposable: Disposable = Disposables.disposed()
  private var updateDocumentDisposable: Disposable = Disposables.disposed()

  private fun createDocument(uri: Uri, documentType: DocumentType) {
    // A create issued while another create is still in flight is ignored entirely, and no Loading
    // state is set for it.
    if (createDocumentDisposable.isDisposed) {
      setState(DocumentState.Loading)
      // The upload yields a file UUID that flatMap passes into the DocumentRequest; if the upload
      // fails, the repository call is skipped and the Error handler runs.
      createDocumentDisposable = fileUploader.uploadImageUuid(uri, "profile-pic")
          .flatMap {
            documentsContract.createDocument(DocumentRequest(type = documentType.value, fileUuid = it))
          }
          .observeOn(scheduler)
          .subscribe(
              { setState(DocumentState.DocumentCreated(it)) },
              { setState(DocumentState.Error(it)) }
          )
      // Tracked in disposables so it can be disposed along with the other subscriptions.
      disposables.add(createDocumentDisposable)
    }
  }

  private fun deleteDocument(documentUuid: String) {
    if (deleteDocumentDisposable.isDisposed) {
      setState(DocumentState.Loading)
      deleteDocumentDisposable =
          documentsContract.deleteDocument(documentUuid).observeOn(scheduler).subscribe(
                  { setState(DocumentState.Idle) },
                  { setState(DocumentState.Error(it)) })
      disposables.add(deleteDocumentDisposable)
    }
  }

  private fun loadDocument(documentUuid: String) {
    if (getDocumentDisposable.isDisposed) {
      setState(DocumentState.Loading)
      getDocumentDisposable =
          documentsContract.getDocument(documentUuid).observeOn(scheduler).subscribe(
                  { setState(DocumentState.DocumentLoaded(it)) },
                  { setState(DocumentState.Error(it)) })
      disposables.add(getDocumentDisposable)
    }
  }

  private fun loadDocuments(page: Int) {
    if (getDocumentsDisposable.isDisposed) {
      setState(DocumentState.Loading)
      // Example: GetDocuments(1) followed by GetDocuments(2) before the first returns drops the
      // page 2 request, because the guard ignores the page argument.
      getDocumentsDisposable = documentsContract.getDocuments(page).observeOn(scheduler)
          .subscribe(
              { setState(DocumentState.DocumentsLoaded(it)) },
              { setState(DocumentState.Error(it)) })
      disposables.add(getDocumentsDisposable)
    }
  }

  private fun updateDocument(uri: Uri, document: Document) {
    if (updateDocumentDisposable.isDisposed) {
      setState(DocumentState.Loading)
      updateDocumentDisposable = fileUploader.uploadImageUuid(uri, "profile-pic")
          .flatMap {
            // Keeps the existing document's uuid and type and only replaces its file with the
            // newly uploaded one.
            documentsContract.updateDocument(document.uuid, DocumentRequest(type = document.type.value, fileUuid = it))
          }
          .observeOn(scheduler)
          .subscribe(
              { setState(DocumentState.DocumentCreated(it)) },
              { setState(DocumentState.Error(it)) }
          )
      disposables.add(updateDocumentDisposable)
    }
  }

  /**
   * GetDocument and DeleteDocument need a non-null documentUuid; if it is null, the !! throws
   * NullPointerException before any state change.
   */
  fun handleEvent(event: DocumentIntent) {
    when (event) {
      is DocumentIntent.GetDocument -> loadDocument(event.documentUuid!!)
      is DocumentIntent.GetDocuments -> loadDocuments(event.page)
      is DocumentIntent.DeleteDocument -> deleteDocument(event.documentUuid!!)
      is DocumentIntent.CreateDocument -> createDocument(event.filePath, event.documentType)
      is DocumentIntent.UpdateDocument -> updateDocument(event.filePath, event.document)
    }
  }
}
