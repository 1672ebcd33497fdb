package ru.soldetra.app;

import static org.junit.Assert.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;

public class FormulaReminderPolicyTest {
  private static long at(String time) {
    return LocalDateTime.parse("2026-12-11T" + time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  private static FormulaReminderPolicy.Settings waterDue() {
    FormulaReminderPolicy.Settings settings = new FormulaReminderPolicy.Settings();
    settings.enabled = true;
    settings.waterEnabled = true;
    settings.waterTargetMl = 2000;
    return settings;
  }

  @Test
  public void quietHoursAcrossMidnightSnoozeAndToastOnlyHoldEverythingBack() {
    FormulaReminderPolicy.Settings settings = waterDue();
    settings.quietHoursEnabled = true;
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("23:30")));
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("06:59")));
    assertEquals(FormulaReminderPolicy.Kind.WATER, FormulaReminderPolicy.decide(settings, at("07:00")));
    settings.snoozeUntil = at("12:00");
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("11:59")));
    assertEquals(FormulaReminderPolicy.Kind.WATER, FormulaReminderPolicy.decide(settings, at("12:00")));
    settings.toastOnly = true;
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("12:00")));
  }

  @Test
  public void waterWaitsItsIntervalAndTheSummaryComesOnceADay() {
    FormulaReminderPolicy.Settings settings = waterDue();
    settings.lastWaterAt = at("19:00");
    settings.summaryEnabled = true;
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("20:29")));
    assertEquals(FormulaReminderPolicy.Kind.SUMMARY, FormulaReminderPolicy.decide(settings, at("20:30")));
    assertEquals(FormulaReminderPolicy.Kind.WATER, FormulaReminderPolicy.decide(settings, at("21:00")));
    settings.lastWaterAt = at("21:00");
    settings.lastSummaryDay = "2026-12-11";
    assertEquals(FormulaReminderPolicy.Kind.NONE, FormulaReminderPolicy.decide(settings, at("21:30")));
  }
}
