/*
 * Lets a day's hours view read the previous weekday's hours.
 */
package cz.mivovik.pivovary.view.ui.editbrewery.openinghours

import app.model.WeekDay
import cz.mivovik.pivovary.domain.models.item.OpenHours

interface OpenHoursListener {
  fun getOpenHoursBefore(day: WeekDay): OpenHours?
}
