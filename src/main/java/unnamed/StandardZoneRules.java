/*
 * Time-zone offset rules that find the offset in force, or the gap or overlap around it, for an
 * instant or a local date-time. Stored instant transitions and their wall offsets cover earlier
 * times; lastRules produce each later year's transitions, which getTransitionsForYear builds and
 * caches by year. The constructor turns each instant transition into two local date-times, which
 * getOffsetInfo binary-searches; resolveFactory, findAll and canHandle read its result, while
 * resolveItem and matches work from instants.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.threeten.bp.Month;

public final class StandardZoneRules extends ProviderBase implements Serializable {
   /**
    * standardOffsets must hold one more entry than standardTransitions, because matches reads the
    * slot after the searched index.
    */
   public final long[] standardTransitions;
   public final ResolvedItem[] standardOffsets;
   /**
    * wallOffsets[i] applies before savingsInstantTransitions[i] and wallOffsets[i+1] after it, so
    * wallOffsets needs one entry more than this array.
    */
   public final long[] savingsInstantTransitions;
   public final ResolvedItem[] wallOffsets;
   /**
    * Yearly transition rules for times after the last stored transition; an empty array means only
    * the stored arrays apply.
    */
   public final TransitionRule[] lastRules;
   /**
    * Maps a year Integer to the ResolvedFactory array that getTransitionsForYear built for it.
    */
   public final ConcurrentHashMap transitionCache;
   /**
    * Holds two local date-times per instant transition, so entries 2i and 2i+1 belong to
    * transition i.
    */
   public final ItemKey[] savingsLocalTransitions;

   public StandardZoneRules(long[] standardTransitions, ResolvedItem[] standardOffsets, long[] savingsInstantTransitions, ResolvedItem[] wallOffsets, TransitionRule[] lastRules) {
      super(0);
      this.transitionCache = new ConcurrentHashMap<>();
      this.standardTransitions = standardTransitions;
      this.standardOffsets = standardOffsets;
      this.savingsInstantTransitions = savingsInstantTransitions;
      this.wallOffsets = wallOffsets;
      this.lastRules = lastRules;
      ArrayList var6 = new ArrayList<>();
      int next;

      // Each instant transition yields two local date-times, ordered earliest first.
      for(int var7 = 0; var7 < savingsInstantTransitions.length; var7 = next) {
         ResolvedItem trans = wallOffsets[var7];
         next = var7 + 1;
         ResolvedItem after = wallOffsets[next];
         ItemKey var12 = ItemKey.ofEpochSecond(savingsInstantTransitions[var7], 0, trans);
         int var13 = trans.totalSeconds;
         int var14 = after.totalSeconds;
         // A gap when the offset grows: +3600 to +7200 stores the local time at +3600 and then one
         // an hour later. An overlap from +7200 to +3600 stores the time one hour earlier first,
         // then the local time at the old offset.
         if (var14 > var13) {
            var6.add(var12);
            var6.add(var12.plusSeconds(after.totalSeconds - var13));
         } else {
            var6.add(var12.plusSeconds(var14 - var13));
            var6.add(var12);
         }
      }

      this.savingsLocalTransitions = (ItemKey[])var6.toArray(new ItemKey[var6.size()]);
   }

   /**
    * Serialization writes a SerializedForm holding type byte 1 and this object in place of the
    * fields.
    */
   private Object writeReplace() {
      return new SerializedForm((byte)1, this);
   }

   /**
    * Returns the wall offset in force at an instant, from yearly rules past the last stored
    * transition and otherwise from the stored arrays.
    */
   @Override
   public final ResolvedItem resolveItem(TypeKey epochSecond) {
      long var7 = epochSecond.epochSecond;
      int length = this.lastRules.length;
      ResolvedItem[] wallOffsets = this.wallOffsets;
      long[] savingsInstantTransitions = this.savingsInstantTransitions;
      if (length > 0 && (savingsInstantTransitions.length == 0 || var7 > savingsInstantTransitions[savingsInstantTransitions.length - 1])) {
         // The year comes from the local date under the last wall offset: floorDiv(offset +
         // epochSecond, 86400) is the epoch day, so 86399 with +3600 gives day 1.
         ResolvedFactory[] var12 = this.getTransitionsForYear(ChronoDate.ofEpochDay(ListUtils.floorDiv(wallOffsets[wallOffsets.length - 1].totalSeconds + var7, 86400L)).year);
         ResolvedFactory it = null;
         // The first yearly transition whose instant, its dateTime read at offsetBefore, is still
         // ahead decides the offset; past all of them, the last one's offsetAfter applies.
         for (int i = 0; i < var12.length; i++) {
            it = var12[i];
            ChronoDateTime var18 = it.dateTime;
            ResolvedItem var16 = it.offsetBefore;
            if (var7 < var18.toEpochSecond(var16)) {
               return var16;
            }
         }
         return it.offsetAfter;
      }

      // With transitions [100, 200], 150 gives -2, then 0, then 1 after the increment, so
      // wallOffsets[1]. An exact hit on 100 also gives wallOffsets[1], and 50 gives
      // wallOffsets[0].
      int var11 = Arrays.binarySearch(savingsInstantTransitions, var7);
      if (var11 < 0) {
         var11 = -var11 - 2;
      }

      var11++;
      return wallOffsets[var11];
   }

   /**
    * Returns the transition only when the local date-time falls in a gap or an overlap; a single
    * valid offset gives null.
    */
   @Override
   public final ResolvedFactory resolveFactory(ItemKey epochSecond) {
      Object var3 = this.getOffsetInfo(epochSecond);
      if (var3 instanceof ResolvedFactory) {
         return (ResolvedFactory)var3;
      }
      return null;
   }

   /**
    * A gap returns an empty list because no offset is valid, and an overlap returns both offsets
    * with the earlier one first. Otherwise the list holds the one offset.
    */
   @Override
   public final List findAll(ItemKey epochSecond) {
      Object var3 = this.getOffsetInfo(epochSecond);
      if (var3 instanceof ResolvedFactory) {
         ResolvedFactory factory = (ResolvedFactory)var3;
         ResolvedItem after = factory.offsetAfter;
         int afterSeconds = after.totalSeconds;
         ResolvedItem before = factory.offsetBefore;
         if (afterSeconds > before.totalSeconds) {
            return Collections.EMPTY_LIST;
         }
         return Arrays.asList(new ResolvedItem[]{before, after});
      }
      return Collections.singletonList((ResolvedItem)var3);
   }

   /**
    * True when the wall offset at this instant differs from the standard offset, found with the
    * same search steps as resolveItem.
    */
   @Override
   public final boolean matches(TypeKey epochSecond) {
      long var2 = epochSecond.epochSecond;
      int var6 = Arrays.binarySearch(this.standardTransitions, var2);
      if (var6 < 0) {
         var6 = -var6 - 2;
      }

      ResolvedItem[] standardOffsets = this.standardOffsets;
      var6++;
      return !standardOffsets[var6].equals(this.resolveItem(epochSecond));
   }

   /**
    * True only for rules with one fixed offset: no transitions, no yearly rules, and a first wall
    * offset equal to the first standard offset.
    */
   @Override
   public final boolean isEnabled() {
      return this.savingsInstantTransitions.length == 0 && this.lastRules.length == 0 && this.wallOffsets[0].equals(this.standardOffsets[0]);
   }

   /**
    * Other StandardZoneRules match on all five arrays; a ZoneRulesHolder matches only fixed rules
    * with the same offset at the epoch.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof StandardZoneRules) {
         StandardZoneRules rules = (StandardZoneRules)other;
         return Arrays.equals(this.standardTransitions, rules.standardTransitions) && Arrays.equals(this.standardOffsets, rules.standardOffsets) && Arrays.equals(this.savingsInstantTransitions, rules.savingsInstantTransitions) && Arrays.equals(this.wallOffsets, rules.wallOffsets) && Arrays.equals(this.lastRules, rules.lastRules);
      }
      return other instanceof ZoneRulesHolder && this.isEnabled() && this.resolveItem(TypeKey.EPOCH).equals(((ZoneRulesHolder)other).offset);
   }

   /**
    * An offset is valid for a local date-time when findAll lists it, so no offset passes inside a
    * gap.
    */
   @Override
   public final boolean canHandle(ItemKey epochSecond, ResolvedItem offset) {
      return this.findAll(epochSecond).contains(offset);
   }

   /**
    * Builds one ResolvedFactory per yearly rule, each with its local transition time given as wall
    * time under offsetBefore, and caches the array by year.
    */
   public final ResolvedFactory[] getTransitionsForYear(int year) {
      Integer var3 = year;
      ConcurrentHashMap cache = this.transitionCache;
      ResolvedFactory[] cached = (ResolvedFactory[])cache.get(var3);
      if (cached != null) {
         return cached;
      }

      TransitionRule[] lastRules = this.lastRules;
      ResolvedFactory[] value = new ResolvedFactory[lastRules.length];

      for(int var8 = 0; var8 < lastRules.length; ++var8) {
         TransitionRule rule = lastRules[var8];
         ResolvedItem before = rule.offsetBefore;
         int difference = before.totalSeconds;
         Rule save = rule.weekday;
         byte var12 = rule.dayOfMonthIndicator;
         Month var13 = rule.month;
         ChronoDate refDate;
         // A negative dayOfMonthIndicator counts back from the month's end: -1 in a 31-day month
         // gives 31 + 1 - 1 = 31, and leap years change February's length. A set weekday then
         // moves the date with DateAdjuster flag 1 here, and with flag 0 otherwise.
         if (var12 < 0) {
            DayOfMonth chronology = DayOfMonth.INSTANCE;
            refDate = ChronoDate.of(year, var13, var13.length(DayOfMonth.isLeapYear(year)) + 1 + var12);
            if (save != null) {
               refDate = refDate.with(new DateAdjuster(1, save));
            }
         } else {
            refDate = ChronoDate.of(year, var13, var12);
            if (save != null) {
               refDate = refDate.with(new DateAdjuster(0, save));
            }
         }

         ItemKey factoryDateTime = ItemKey.of(refDate.plusDays(rule.dayAdjustment), rule.localTime);
         int var11 = rule.timeDefinition;
         ResolvedItem var39 = rule.standardOffset;
         // Converts the rule time to wall time under offsetBefore. UTC (0) adds before minus zero,
         // standard (2) adds before minus the standard offset, and wall (1) is unchanged; 01:00
         // UTC with before +3600 becomes 02:00.
         int kind = HtmlStringBuilders.ordinal(var11);
         if (kind != 0) {
            if (kind == 2) {
               factoryDateTime = factoryDateTime.plusSeconds(difference - var39.totalSeconds);
            }
         } else {
            factoryDateTime = factoryDateTime.plusSeconds(difference - ResolvedItem.UTC.totalSeconds);
         }

         value[var8] = new ResolvedFactory(factoryDateTime, before, rule.offsetAfter);
      }

      // Years from 2100 on are rebuilt on each call. putIfAbsent keeps the first stored array when
      // threads race, though each caller returns the array it built.
      if (year < 2100) {
         cache.putIfAbsent(var3, value);
      }

      return value;
   }

   /**
    * Returns a ResolvedItem when one offset applies to the local date-time, or a ResolvedFactory
    * when it falls in a gap or an overlap.
    */
   public final Object getOffsetInfo(ItemKey epochSecond) {
      int length = this.lastRules.length;
      int var2 = 0;
      ItemKey[] localTransitions = this.savingsLocalTransitions;
      searchTransitions: {
         if (length > 0) {
            if (localTransitions.length != 0) {
               ItemKey last = localTransitions[localTransitions.length - 1];
               if (last != null) {
                  if (epochSecond.compareDateTime(last) <= 0) {
                     break searchTransitions;
                  }
               } else {
                  long epochDay = epochSecond.date.toEpochDay();
                  long lastEpochDay = last.date.toEpochDay();
                  if (epochDay <= lastEpochDay && (epochDay != lastEpochDay || epochSecond.time.toNanoOfDay() <= last.time.toNanoOfDay())) {
                     break searchTransitions;
                  }
               }
            }

            // Past the last stored transition: use the yearly rules.
            ResolvedFactory[] var12 = this.getTransitionsForYear(epochSecond.date.year);
            int var3 = var12.length;
            Object var10 = null;
            // In a gap, a time before start gives before, a time from start plus the gap onward
            // gives after, and a time in between gives the transition. In an overlap, a time
            // before start minus the overlap gives before, a time from start on gives after, and a
            // time in between gives the transition.
            for (; var2 < var3; var2++) {
               ResolvedFactory item = var12[var2];
               var10 = item;
               ItemKey start = item.dateTime;
               ItemKey shifted = item.dateTime;
               ResolvedItem after = item.offsetAfter;
               ResolvedItem before = item.offsetBefore;
               if (after.totalSeconds > before.totalSeconds) {
                  if (epochSecond.isBefore(start)) {
                     var10 = before;
                  } else if (!epochSecond.isBefore(shifted.plusSeconds(after.totalSeconds - before.totalSeconds))) {
                     var10 = after;
                  }
               } else if (epochSecond.isBefore(start)) {
                  if (epochSecond.isBefore(shifted.plusSeconds(after.totalSeconds - before.totalSeconds))) {
                     var10 = before;
                  }
               } else {
                  var10 = after;
               }

               // The scan stops at a transition or at the offset before it. An after result moves
               // on, because a later transition in the same year may still apply.
               if (var10 instanceof ResolvedFactory || var10.equals(before)) {
                  break;
               }
            }
            return var10;
         }
      }

      // A result of -1 means the time lies before the first local transition, so wallOffsets[0]
      // applies.
      int var5 = Arrays.binarySearch(localTransitions, epochSecond);
      ResolvedItem[] wallOffsets = this.wallOffsets;
      if (var5 == -1) {
         return wallOffsets[0];
      }

      if (var5 < 0) {
         var5 = -var5 - 2;
      } else if (var5 < localTransitions.length - 1) {
         ItemKey current = localTransitions[var5];
         int following = var5 + 1;
         if (current.equals(localTransitions[following])) {
            var5 = following;
         }
      }

      // An even index lies inside a pair, giving a transition between wallOffsets[half] and
      // wallOffsets[half + 1]. Both branches pick the local date-time under offsetBefore, which
      // the constructor stored first for gaps and second for overlaps.
      if ((var5 & 1) == 0) {
         ItemKey first = localTransitions[var5];
         ItemKey second = localTransitions[var5 + 1];
         int half = var5 / 2;
         ResolvedItem before = wallOffsets[half];
         ResolvedItem after = wallOffsets[half + 1];
         if (after.totalSeconds > before.totalSeconds) {
            return new ResolvedFactory(first, before, after);
         }
         return new ResolvedFactory(second, before, after);
      }

      // An odd index is at or past a pair's end: with [a, b, c, d], a time between b and c gives
      // index 1 and wallOffsets[1].
      return wallOffsets[var5 / 2 + 1];
   }

   @Override
   public final int hashCode() {
      // XOR of the five array hashes, so rules whose arrays are all equal get the same value.
      int var1 = Arrays.hashCode(this.standardTransitions) ^ Arrays.hashCode(this.standardOffsets) ^ Arrays.hashCode(this.savingsInstantTransitions) ^ Arrays.hashCode(this.wallOffsets);
      return Arrays.hashCode(this.lastRules) ^ var1;
   }

   @Override
   public final String toString() {
      // Reports the last standard offset, the one in force after every stored standard transition.
      return "StandardZoneRules[currentStandardOffset=" + this.standardOffsets[this.standardOffsets.length - 1] + "]";
   }

   // threetenbp's pieces of these rules, nested so their names stay apart from the package's.

   /** Fixed rules (one offset for all time): the form equals compares against. */
   static final class ZoneRulesHolder {
      final ResolvedItem offset;

      ZoneRulesHolder(ResolvedItem offset) {
         this.offset = offset;
      }
   }

   /** The serialized form of rules (threetenbp's Ser): a type byte and the object. */
   static final class SerializedForm implements Serializable {
      final byte type;
      final Object object;

      SerializedForm(byte type, Object object) {
         this.type = type;
         this.object = object;
      }
   }

   /**
    * ordinal returns its argument unchanged, so getTransitionsForYear relies on timeDefinition
    * already being 0, 1 or 2.
    */
   static final class HtmlStringBuilders {
      /** A time definition's ordinal: 0 UTC, 1 wall, 2 standard. */
      static int ordinal(int timeDefinition) {
         return timeDefinition;
      }
   }
}
