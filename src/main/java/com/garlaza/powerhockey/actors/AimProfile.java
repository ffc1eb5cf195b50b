/*
 * Groups the speed, miss chance and reaction time for one bot difficulty.
 */
package com.garlaza.powerhockey.actors;

final class AimProfile {
  float speed;
  float missChance;
  float reactionTime;
}
