/*
 * Builds the step repository and the fitness manager on demand. Each call returns a new object.
 * The repository wraps the step DAO obtained from AppDatabase.getInstance(context).
 */
package com.caldatra.common

import android.content.Context
import com.caldatra.data.AppDatabase
import com.caldatra.data.repository.StepRepository
import com.caldatra.data.repository.StepRepositoryImpl
import com.caldatra.googlefit.manager.GoogleFitManager
import com.caldatra.googlefit.manager.GoogleFitManagerImpl

object ServiceLocator {
  fun getStepRepository(context: Context): StepRepository {
    return StepRepositoryImpl(AppDatabase.getInstance(context).stepDao())
  }

  fun getGoogleFitManager(context: Context): GoogleFitManager {
    return GoogleFitManagerImpl(context)
  }
}
