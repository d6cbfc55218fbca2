/*
 * Moves projectiles that steer toward a game object or a waypoint, leaves trail effects behind
 * them and draws them. It also holds a polling loop that fetches a catalog and messages from a
 * server. The two spawn methods queue instances on Effect.serverQueue; tick advances each one and
 * removes it once it arrives or runs out of ticks, and handleEvent draws it. The static tier,
 * trails vector and frameSize are shared by every live projectile, so the last spawn or tick sets
 * them for all. Every size, index, threshold and table entry is read from constants15, which the
 * static initializer fills before anything else.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A projectile that either steers toward a GameObject and calls onHit on arrival (mode 0) or flies to
 * a Waypoint and marks it reached (mode 1). Its angles are whole degrees, judging by the 90 and
 * 180 comparisons and the frame ranges up to 370.
 */
public final class HomingProjectile extends Effect {
   /**
    * Current angle fed to Utils.cos and Utils.sin; tick snaps it onto the aim angle when the two
    * are within constants15[13], and otherwise turns it by that step.
    */
   private int heading;
   /**
    * Each component is speed times the cosine or sine of heading, shifted right by constants15[9]
    * (ten bits), so it equals floor(speed * value / 1024); both are recomputed whenever heading or
    * speed changes.
    */
   private int velocityX;
   private int velocityY;
   /**
    * Starts at constants15[40]; the homing block of tick raises it by constants15[52] per tick
    * while it is still below constants15[51].
    */
   private short speed;
   private int posX;
   private int posY;
   /**
    * Compared with constants15[48]. With a GameObject target it is incremented in both the homing
    * block and the mode 0 block, so it rises by two per tick; waypoint mode adds one per tick.
    */
   private int ticks;
   private boolean active;
   /**
    * Hit coordinates handed unchanged to target.onHit; the steering code never reads them.
    */
   private int targetX;
   private int targetY;
   /**
    * Zero for the GameObject constructor and constants15[2] (one) for the waypoint constructor;
    * any other value makes tick step with zero offsets and never finish.
    */
   private int mode;
   /**
    * Null in waypoint mode, which is what makes tick skip the homing block.
    */
   private GameObject target;
   private Waypoint targetObject;
   /**
    * Chooses between the timed sprite cycle in handleEvent and the tier-based region drawing with
    * trails; it also picks the starting heading in the constructor and is passed to onHit.
    */
   private boolean animated;
   /**
    * Selects which sprite cycle handleEvent shows for animated projectiles, and is forwarded to
    * onHit.
    */
   private int kind;
   /**
    * Multiplier for the starting heading of animated projectiles; advanced after each use and
    * reset to one once it passes constants15[4].
    */
   private int spawnCount;
   /**
    * Shared by all projectiles and overwritten by every spawn call, so the trail kind and draw
    * region follow the most recent spawn rather than the projectile's own tier.
    */
   private static int tier;
   /**
    * AnimatedEffect trails from all projectiles; every projectile's tick advances and prunes the
    * whole vector, and each non-animated draw paints all of it.
    */
   private static Vector trails;
   private static int frameSize;
   /**
    * Row selector into the projectile sprite sheet, copied from frameOffsets for the current
    * direction frame.
    */
   private int frameOffset;
   /**
    * Direction frame chosen in tick, used to index frameOffsets and frameSizes.
    */
   private int frameIndex;
   /**
    * Per-frame row values indexed by frameIndex; slots not set in the static block stay zero.
    */
   private static byte[] frameOffsets;
   /**
    * Per-frame value passed to drawRegion, indexed by frameIndex.
    */
   private static int[] frameSizes;
   /**
    * Ascending angle boundaries starting at zero; each consecutive pair bounds one direction
    * frame.
    */
   private static int[] frameRanges;
   /**
    * Keeps runNetworkLoop polling; the loop clears it only after a catalog has been parsed and
    * stored.
    */
   public static boolean running14;
   /**
    * Rewritten from the server's status line on each pass; while it is false, the handshake is
    * sent again on the next connection.
    */
   public static boolean connected;
   /**
    * Receives the trimmed messages split from the server's message line.
    */
   public static MessageList messages;
   /**
    * Set once the handshake has been written; from then on the connecting screen is not shown.
    */
   public static boolean greeted3;
   /**
    * Filled by initConstants15; every table size, index and threshold in the class reads from it.
    */
   private static int[] constants15;

   static {
      // Must run first: every statement after it reads constants15, which is still null until this
      // call fills it.
      initConstants15();
      trails = new Vector();
      frameSize = constants15[0];

      // Length constants15[1]; indices not assigned below keep the default zero.
      byte[] offsetTable = new byte[constants15[1]];
      offsetTable[constants15[2]] = (byte)constants15[2];
      offsetTable[constants15[3]] = (byte)constants15[3];
      offsetTable[constants15[4]] = (byte)constants15[2];
      offsetTable[constants15[5]] = (byte)constants15[2];
      offsetTable[constants15[6]] = (byte)constants15[3];
      offsetTable[constants15[7]] = (byte)constants15[2];
      offsetTable[constants15[8]] = (byte)constants15[2];
      offsetTable[constants15[9]] = (byte)constants15[3];
      offsetTable[constants15[10]] = (byte)constants15[2];
      offsetTable[constants15[11]] = (byte)constants15[2];
      offsetTable[constants15[12]] = (byte)constants15[3];
      offsetTable[constants15[13]] = (byte)constants15[2];
      offsetTable[constants15[14]] = (byte)constants15[2];
      offsetTable[constants15[15]] = (byte)constants15[3];
      offsetTable[constants15[16]] = (byte)constants15[2];
      offsetTable[constants15[17]] = (byte)constants15[2];
      offsetTable[constants15[18]] = (byte)constants15[3];
      offsetTable[constants15[19]] = (byte)constants15[2];
      frameOffsets = offsetTable;

      // Only thirteen slots are assigned below; the rest stay zero.
      int[] sizeTable = new int[constants15[20]];
      sizeTable[constants15[4]] = constants15[7];
      sizeTable[constants15[21]] = constants15[6];
      sizeTable[constants15[5]] = constants15[6];
      sizeTable[constants15[6]] = constants15[6];
      sizeTable[constants15[7]] = constants15[3];
      sizeTable[constants15[22]] = constants15[3];
      sizeTable[constants15[8]] = constants15[4];
      sizeTable[constants15[9]] = constants15[4];
      sizeTable[constants15[10]] = constants15[21];
      sizeTable[constants15[23]] = constants15[5];
      sizeTable[constants15[11]] = constants15[5];
      sizeTable[constants15[12]] = constants15[5];
      sizeTable[constants15[13]] = constants15[2];
      frameSizes = sizeTable;

      // Index zero is left at 0, so the boundaries run upward from zero; the lookup in tick relies
      // on them ascending.
      int[] rangeTable = new int[constants15[15]];
      rangeTable[constants15[2]] = constants15[13];
      rangeTable[constants15[3]] = constants15[24];
      rangeTable[constants15[4]] = constants15[25];
      rangeTable[constants15[21]] = constants15[26];
      rangeTable[constants15[5]] = constants15[27];
      rangeTable[constants15[6]] = constants15[28];
      rangeTable[constants15[7]] = constants15[29];
      rangeTable[constants15[22]] = constants15[30];
      rangeTable[constants15[8]] = constants15[31];
      rangeTable[constants15[9]] = constants15[32];
      rangeTable[constants15[10]] = constants15[33];
      rangeTable[constants15[23]] = constants15[34];
      rangeTable[constants15[11]] = constants15[35];
      rangeTable[constants15[12]] = constants15[36];
      rangeTable[constants15[13]] = constants15[37];
      rangeTable[constants15[20]] = constants15[38];
      rangeTable[constants15[14]] = constants15[39];
      frameRanges = rangeTable;

      // Created here so runNetworkLoop can append to it without a null check.
      messages = new MessageList();
   }

   /**
    * Sets heading and recomputes both velocity components from the current speed, so speed must
    * already be assigned. Example: a speed of 256 and a cosine value c give floor(256 * c / 1024).
    */
   private void setHeading(int heading) {
      this.heading = heading;
      this.velocityX = this.speed * Utils.cos(heading) >> constants15[9];
      this.velocityY = this.speed * Utils.sin(heading) >> constants15[9];
   }

   /**
    * Stores tier in the shared static field before constructing, then enqueues the projectile on
    * Effect.serverQueue, from which tick later removes it on arrival.
    */
   public static void spawn(int x, int y, boolean animated, short tier, int kind, int targetX, int targetY, GameObject target) {
      HomingProjectile.tier = tier;
      Effect.serverQueue.addElement(new HomingProjectile(x, y, animated, tier, kind, targetX, targetY, target));
   }

   /**
    * Enqueues a waypoint-mode projectile; the shared tier stays as the last spawn left it.
    */
   public static void spawnAt(int x, int y, Waypoint waypoint) {
      Effect.serverQueue.addElement(new HomingProjectile(x, y, waypoint));
   }

   /**
    * Speed is assigned before setHeading because setHeading reads it. The target must be non-null:
    * the non-animated branch reads target.x here, and mode 0 in tick reads it on every tick.
    */
   private HomingProjectile(int x, int y, boolean animated, short tier, int kind, int targetX, int targetY, GameObject target) {
      this.speed = (short)constants15[40];
      this.active = constants15[0] != 0;
      this.spawnCount = constants15[2];
      this.frameOffset = constants15[0];
      this.mode = constants15[0];
      this.posX = x;
      this.posY = y;
      this.animated = animated;
      this.kind = kind;
      this.targetX = targetX;
      this.targetY = targetY;
      this.target = target;
      // Animated projectiles start at heading spawnCount * constants15[41]; spawnCount then
      // advances and resets to one after constants15[4].
      if(animated) {
         this.setHeading(this.spawnCount * constants15[41]);
         this.spawnCount += constants15[2];
         if(this.spawnCount > constants15[4]) {
            this.spawnCount = constants15[2];
         }
      } else if(x > target.x) {
         this.setHeading(constants15[42]);
      } else {
         this.setHeading(constants15[43]);
      }

   }

   /**
    * Waypoint mode: target stays null, so tick skips the homing block and uses only the waypoint
    * block.
    */
   private HomingProjectile(int x, int y, Waypoint waypoint) {
      this.speed = (short)constants15[40];
      this.active = constants15[0] != 0;
      this.spawnCount = constants15[2];
      this.frameOffset = constants15[0];
      this.mode = constants15[2];
      this.posX = x;
      this.posY = y;
      this.targetObject = waypoint;
      // The heading chosen here is replaced a few lines below.
      if(x > waypoint.x) {
         this.setHeading(constants15[42]);
      } else {
         this.setHeading(constants15[43]);
      }

      // Replaces the side-based heading with constants15[44] and recomputes velocity, so tick
      // starts from that heading.
      this.speed = (short)constants15[40];
      this.heading = constants15[44];
      this.velocityX = this.speed * Utils.cos(this.heading) >> constants15[9];
      this.velocityY = this.speed * Utils.sin(this.heading) >> constants15[9];
   }

   /**
    * Moves one step per tick. The first block steers toward its target and picks a direction frame;
    * the second checks arrival for the current mode and steps again.
    */
   @Override
   public final void tick() {
      // Adds one trail effect at the current position on each tick. The trail kind depends on the
      // band of the shared tier: above constants15[45], above constants15[46], above
      // constants15[47], or above zero. A tier of zero or less adds none.
      if(tier > constants15[45]) {
         AnimatedEffect trail = new AnimatedEffect(this.posX, this.posY, constants15[3]);
         trails.addElement(trail);
      } else if(tier > constants15[46] && tier <= constants15[45]) {
         AnimatedEffect trail = new AnimatedEffect(this.posX, this.posY, constants15[5]);
         trails.addElement(trail);
      } else if(tier > constants15[47] && tier <= constants15[46]) {
         AnimatedEffect trail = new AnimatedEffect(this.posX, this.posY, constants15[21]);
         trails.addElement(trail);
      } else if(tier > 0 && tier <= constants15[47]) {
         AnimatedEffect trail = new AnimatedEffect(this.posX, this.posY, constants15[4]);
         trails.addElement(trail);
      }

      // Only GameObject mode has a non-null target, so waypoint projectiles skip this block.
      if(this.target != null) {
         int dx = this.target.x - this.posX;
         // Aims at target.y minus half the target height (a one-bit shift by constants15[2]), not
         // at its base y.
         int dy = this.target.y - (this.target.height >> constants15[2]) - this.posY;
         ++this.ticks;
         // Steers and moves only while either offset is at least constants15[20] and the tick
         // limit constants15[48] has not passed; otherwise only the mode block below moves the
         // projectile.
         if((Utils.absValue(dx) >= constants15[20] || Utils.absValue(dy) >= constants15[20]) && this.ticks <= constants15[48]) {
            int angle;
            // Turns only when the aim angle is within constants15[41] of heading, or the squared
            // distance exceeds constants15[49]. Example with constants15[13] = 15 and
            // constants15[44] = 180: heading 100 and aim 160 differ by 60, which is non-negative
            // and below 180, so heading becomes 115. When far enough away, heading 350 with aim 10
            // gives -340, below constants15[50], so heading is also raised by 15 and passed
            // through Utils.normalizeAngle.
            if(Math.abs((angle = Utils.arcTangent(dx, dy)) - this.heading) < constants15[41] || dx * dx + dy * dy > constants15[49]) {
               if(Math.abs(angle - this.heading) < constants15[13]) {
                  this.heading = angle;
               } else if(angle - this.heading >= 0 && angle - this.heading < constants15[44] || angle - this.heading < constants15[50]) {
                  this.heading = Utils.normalizeAngle(this.heading + constants15[13]);
               } else {
                  this.heading = Utils.normalizeAngle(this.heading - constants15[13]);
               }
            }

            // The check comes before the add, so the last increase can carry speed past
            // constants15[51].
            if(this.speed < constants15[51]) {
               this.speed += constants15[52];
            }

            this.velocityX = this.speed * Utils.cos(this.heading) >> constants15[9];
            this.velocityY = this.speed * Utils.sin(this.heading) >> constants15[9];
            // Addition binds before the shift, so the step is (offset + velocity) >>
            // constants15[9]: a fraction of the remaining distance plus the velocity, floored.
            // Example: dx 2048 with velocityX 0 moves 2.
            int stepX = dx + this.velocityX >> constants15[9];
            this.posX += stepX;
            int stepY = dy + this.velocityY >> constants15[9];
            this.posY += stepY;
            // The y component of the actual step is negated before its angle is taken, and that
            // angle picks the frame.
            int direction = Utils.arcTangent(stepX, -stepY);
            int frame = 0;

            // pick the sprite frame whose angle range contains the movement direction
            for(int range = constants15[0]; range < frameRanges.length - constants15[2]; ++range) {
               // Boundaries are inclusive, so a direction equal to a shared boundary takes the
               // lower range. A direction between frameRanges[1] and frameRanges[2] gives frame 1;
               // one in the last range, from frameRanges[16] up, is folded back to frame 0. If
               // nothing matches, frame stays 0.
               if(direction >= frameRanges[range] && direction <= frameRanges[range + constants15[2]]) {
                  if(range >= constants15[20]) {
                     range = constants15[0];
                  }

                  frame = range;
                  break;
               }
            }

            this.frameIndex = frame;
            // Set together with frameIndex so the draw-time row and the frame stay in step.
            this.frameOffset = frameOffsets[this.frameIndex];
            // frameSize is static, so the projectile updated last sets the shared value. Drawing
            // reads each projectile's own entry in frameSizes.
            frameSize = frameSizes[this.frameIndex];
         }
      }

      // The zero defaults apply only to a mode other than 0 or 1; the steering and stepping below
      // then run with no distance.
      int dx = constants15[0];
      int dy = constants15[0];
      if(this.mode != 0) {
         if(this.mode == constants15[2]) {
            dx = this.targetObject.x - this.posX;
            // Waypoints aim constants15[9] above their y. They count as reached when both offsets
            // drop below constants15[20], or once the tick count passes constants15[48].
            dy = this.targetObject.y - constants15[9] - this.posY;
            ++this.ticks;
            if(Utils.absValue(dx) < constants15[20] && Utils.absValue(dy) < constants15[20] || this.ticks > constants15[48]) {
               // Marks the waypoint reached and leaves the queue; returning here also skips the
               // step and the trail update for this tick.
               this.targetObject.reached = constants15[2] != 0;
               Effect.serverQueue.removeElement(this);
               return;
            }
         }
      } else {
         // Reads target without a check, so mode 0 needs a non-null target. The offsets are
         // recomputed after the homing block may already have moved the projectile.
         dx = this.target.x - this.posX;
         dy = this.target.y - constants15[9] - this.posY;
         ++this.ticks;
         // When the target's state is constants15[5] or constants15[12], the projectile jumps half
         // the remaining distance (integer division by constants15[3], truncating toward zero).
         // Example: 101 units left moves it 50.
         if(this.target.state == constants15[5] || this.target.state == constants15[12]) {
            this.posX += (this.target.x - this.posX) / constants15[3];
            this.posY += (this.target.y - this.posY) / constants15[3];
         }

         // On arrival or timeout, onHit gets the stored hit point, animated flag and kind; the
         // projectile then leaves the queue and stops.
         if(Utils.absValue(dx) < constants15[20] && Utils.absValue(dy) < constants15[20] || this.ticks > constants15[48]) {
            this.target.onHit(this.targetX, this.targetY, this.animated, this.kind);
            Effect.serverQueue.removeElement(this);
            return;
         }
      }

      // Same steering as the homing block but from this block's offsets, so a mode 0 projectile
      // can take two steps in one tick.
      int angle;
      if(Math.abs((angle = Utils.arcTangent(dx, dy)) - this.heading) < constants15[41] || dx * dx + dy * dy > constants15[49]) {
         if(Math.abs(angle - this.heading) < constants15[13]) {
            this.heading = angle;
         } else if(angle - this.heading >= 0 && angle - this.heading < constants15[44] || angle - this.heading < constants15[50]) {
            this.heading = Utils.normalizeAngle(this.heading + constants15[13]);
         } else {
            this.heading = Utils.normalizeAngle(this.heading - constants15[13]);
         }
      }

      this.velocityX = this.speed * Utils.cos(this.heading) >> constants15[9];
      this.velocityY = this.speed * Utils.sin(this.heading) >> constants15[9];
      int stepX = dx + this.velocityX >> constants15[9];
      this.posX += stepX;
      int stepY = dy + this.velocityY >> constants15[9];
      this.posY += stepY;

      // Advances every shared trail and drops those whose frame has passed constants15[4]. The
      // index steps back after a removal so the element that slides into the slot is not skipped.
      for(int index = constants15[0]; index < trails.size(); ++index) {
         AnimatedEffect trail;
         (trail = (AnimatedEffect)trails.elementAt(index)).tick();
         if(trail.frame > constants15[4]) {
            trails.removeElementAt(index);
            --index;
         }
      }

   }

   @Override
   public final void handleEvent(ScaledGraphics graphics) {
      // Reused both as the cycle position and as the trail loop index.
      int step;
      // Animated projectiles draw one sprite from a frame-count cycle chosen by kind; a kind that
      // matches no branch draws nothing.
      if(this.animated) {
         int period = constants15[7];
         // Example: with period constants15[7] (7), phases 0 to 3 show the first sprite and phases
         // 4 to 6 the second.
         int phase = GameCanvas.frameCount % period;
         if(this.kind == constants15[53]) {
            if(phase < constants15[21]) {
               Sprites.drawFrame(graphics, constants15[54], this.posX, this.posY, constants15[0], constants15[4]);
            } else {
               Sprites.drawFrame(graphics, constants15[55], this.posX, this.posY, constants15[0], constants15[4]);
            }
         } else {
            int cycle;
            // The thresholds constants15[21], [22], [23] and [20] split the cycle into four sprite
            // steps. A step at or past constants15[20] draws nothing for the rest of the cycle.
            if(this.kind == constants15[56]) {
               cycle = constants15[57];
               step = GameCanvas.frameCount % cycle;
               if(step < constants15[21]) {
                  Sprites.drawFrame(graphics, constants15[58], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[22]) {
                  Sprites.drawFrame(graphics, constants15[59], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[23]) {
                  Sprites.drawFrame(graphics, constants15[58], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[20]) {
                  Sprites.drawFrame(graphics, constants15[60], this.posX, this.posY, constants15[0], constants15[4]);
               }
            } else if(this.kind == constants15[61]) {
               // Same four-step scheme with cycle length constants15[14] and its own sprite set.
               cycle = constants15[14];
               step = GameCanvas.frameCount % cycle;
               if(step < constants15[21]) {
                  Sprites.drawFrame(graphics, constants15[62], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[22]) {
                  Sprites.drawFrame(graphics, constants15[63], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[23]) {
                  Sprites.drawFrame(graphics, constants15[64], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[20]) {
                  Sprites.drawFrame(graphics, constants15[65], this.posX, this.posY, constants15[0], constants15[4]);
               }
            } else if(this.kind == constants15[66]) {
               cycle = constants15[57];
               step = GameCanvas.frameCount % cycle;
               if(step < constants15[21]) {
                  Sprites.drawFrame(graphics, constants15[67], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[22]) {
                  Sprites.drawFrame(graphics, constants15[59], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[23]) {
                  Sprites.drawFrame(graphics, constants15[68], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[20]) {
                  Sprites.drawFrame(graphics, constants15[60], this.posX, this.posY, constants15[0], constants15[4]);
               }
            } else if(this.kind == constants15[69] || this.kind == constants15[70]) {
               cycle = constants15[57];
               step = GameCanvas.frameCount % cycle;
               if(step < constants15[21]) {
                  Sprites.drawFrame(graphics, constants15[67], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[22]) {
                  Sprites.drawFrame(graphics, constants15[59], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[23]) {
                  Sprites.drawFrame(graphics, constants15[68], this.posX, this.posY, constants15[0], constants15[4]);
               } else if(step < constants15[20]) {
                  Sprites.drawFrame(graphics, constants15[60], this.posX, this.posY, constants15[0], constants15[4]);
               }
            }
         }
      } else {
         // Non-animated projectiles draw a region of projectileSprites chosen by the same shared
         // tier bands as in tick. Only the top band offsets the source by frameOffset *
         // constants15[19], so only it shows the direction row. A tier of zero or less draws no
         // projectile, but trails are still drawn.
         if(tier > constants15[45]) {
            graphics.drawRegion(Sprites.projectileSprites, constants15[0], this.frameOffset * constants15[19], constants15[71], constants15[19], frameSizes[this.frameIndex], this.posX, this.posY, constants15[0]);
         } else if(tier > constants15[46] && tier <= constants15[45]) {
            graphics.drawRegion(Sprites.projectileSprites, constants15[0], constants15[0], constants15[12], constants15[12], frameSizes[this.frameIndex], this.posX, this.posY, constants15[0]);
         } else if(tier > constants15[47] && tier <= constants15[46]) {
            graphics.drawRegion(Sprites.projectileSprites, constants15[0], constants15[0], constants15[22], constants15[22], frameSizes[this.frameIndex], this.posX, this.posY, constants15[0]);
         } else if(tier > 0 && tier <= constants15[47]) {
            graphics.drawRegion(Sprites.projectileSprites, constants15[0], constants15[0], constants15[22], constants15[22], frameSizes[this.frameIndex], this.posX, this.posY, constants15[0]);
         }

         // Draws every trail in the shared vector, including those left by other projectiles; null
         // entries are skipped.
         for(step = constants15[0]; step < trails.size(); ++step) {
            AnimatedEffect trail;
            if((trail = (AnimatedEffect)trails.elementAt(step)) != null) {
               trail.draw(graphics);
            }
         }
      }

   }

   // Polls the server until the catalog has been loaded.
   public static void runNetworkLoop() {
      // Each pass sleeps and connects, then either stores the catalog and clears running14 or
      // shows a message and tries again.
      while(running14) {
         try {
            if(!greeted3) {
               // The connecting screen is shown on each attempt until the handshake has been sent
               // once.
               GameCanvas.showConnecting();
            }

            // Waits before every attempt, including the first; an interrupt lands in the outer
            // catch and the loop continues.
            Thread.sleep(3120L);
            // The host name is built from a byte table through TextCodec.decodeBytePairs, as are
            // the status token, the separators and the messages below.
            byte[] hostBytes = new byte[constants15[47]];
            hostBytes[constants15[0]] = (byte)constants15[0];
            hostBytes[constants15[2]] = (byte)constants15[72];
            hostBytes[constants15[3]] = (byte)constants15[0];
            hostBytes[constants15[4]] = (byte)constants15[46];
            hostBytes[constants15[21]] = (byte)constants15[0];
            hostBytes[constants15[5]] = (byte)constants15[73];
            hostBytes[constants15[6]] = (byte)constants15[0];
            hostBytes[constants15[7]] = (byte)constants15[74];
            hostBytes[constants15[22]] = (byte)constants15[0];
            hostBytes[constants15[8]] = (byte)constants15[75];
            hostBytes[constants15[9]] = (byte)constants15[0];
            hostBytes[constants15[10]] = (byte)constants15[76];
            hostBytes[constants15[23]] = (byte)constants15[0];
            hostBytes[constants15[11]] = (byte)constants15[77];
            hostBytes[constants15[12]] = (byte)constants15[0];
            hostBytes[constants15[13]] = (byte)constants15[74];
            hostBytes[constants15[20]] = (byte)constants15[0];
            hostBytes[constants15[14]] = (byte)constants15[77];
            hostBytes[constants15[15]] = (byte)constants15[0];
            hostBytes[constants15[16]] = (byte)constants15[78];
            hostBytes[constants15[57]] = (byte)constants15[0];
            hostBytes[constants15[17]] = (byte)constants15[79];
            hostBytes[constants15[18]] = (byte)constants15[0];
            hostBytes[constants15[19]] = (byte)constants15[74];
            hostBytes[constants15[80]] = (byte)constants15[0];
            hostBytes[constants15[1]] = (byte)constants15[46];
            hostBytes[constants15[81]] = (byte)constants15[0];
            hostBytes[constants15[82]] = (byte)constants15[73];
            hostBytes[constants15[83]] = (byte)constants15[0];
            hostBytes[constants15[84]] = (byte)constants15[72];
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants15[85];

            // Try-with-resources closes the socket at the end of each pass, so each poll uses a
            // new connection.
            try(Socket socket = Network.openSocket(host, port)) {
               OutputStream output = socket.getOutputStream();
               // Autoflush is on, so println sends the handshake at once.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), constants15[2] != 0);
               InputStream input = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
               // The handshake is sent only while not yet accepted, and connected is rewritten
               // from each status line.
               if(!connected) {
                  writer.println(ClientInfo.handshake);
                  greeted3 = constants15[2] != 0;
               }

               // A closed stream makes readLine return null and trim throw; the catch below
               // reports that as a connection error.
               String status = reader.readLine().trim();
               byte[] acceptedBytes = new byte[constants15[3]];
               acceptedBytes[constants15[0]] = (byte)constants15[0];
               acceptedBytes[constants15[2]] = (byte)constants15[72];
               // Accepted only when the trimmed status exactly matches the decoded token.
               connected = status.equals(TextCodec.decodeBytePairs(acceptedBytes));
               if(connected) {
                  // Reads must follow the server's order: header, a line count, that many body
                  // lines, footer, catalog line, then message line.
                  String header = reader.readLine();
                  // A non-numeric count throws here and goes to the connection error handler.
                  int lineCount = Integer.parseInt(reader.readLine());
                  StringBuffer body = new StringBuffer();

                  // Each body line, the last included, is followed by a decoded separator.
                  for(int line = constants15[0]; line < lineCount; ++line) {
                     StringBuffer appended = body.append(reader.readLine());
                     byte[] separatorBytes = new byte[constants15[3]];
                     separatorBytes[constants15[0]] = (byte)constants15[0];
                     separatorBytes[constants15[2]] = (byte)constants15[9];
                     appended.append(TextCodec.decodeBytePairs(separatorBytes));
                  }

                  String footer = reader.readLine();
                  // Inbox receives header, body and footer as three entries, in that order.
                  Inbox.messages.addElement(header);
                  Inbox.messages.addElement(body.toString());
                  Inbox.messages.addElement(footer);
                  String catalogLine = reader.readLine();
                  String messageLine = reader.readLine();
                  byte[] listDelimiterBytes = new byte[constants15[3]];
                  listDelimiterBytes[constants15[0]] = (byte)constants15[0];
                  listDelimiterBytes[constants15[2]] = (byte)constants15[86];
                  // Split on a decoded delimiter; each piece is trimmed before it is added.
                  String[] receivedMessages = Utils.splitString(messageLine, TextCodec.decodeBytePairs(listDelimiterBytes));

                  for(int index = constants15[0]; index < receivedMessages.length; ++index) {
                     messages.addElement(receivedMessages[index].trim());
                  }

                  // Clears the active dialog before the catalog is parsed, whether or not parsing
                  // later succeeds.
                  GameCanvas.activeDialog = null;

                  try {
                     byte[] entryDelimiterBytes = new byte[constants15[3]];
                     entryDelimiterBytes[constants15[0]] = (byte)constants15[0];
                     entryDelimiterBytes[constants15[2]] = (byte)constants15[86];
                     String[] entries = Utils.splitString(catalogLine, TextCodec.decodeBytePairs(entryDelimiterBytes));
                     // All five arrays are replaced, sized by the entry count, before any entry is
                     // parsed; if an entry fails, it and all later slots keep their default
                     // values.
                     RecordTable.keys = new String[entries.length];
                     RecordTable.labels = new String[entries.length];
                     RecordTable.sizes = new short[entries.length];
                     RecordTable.types = new byte[entries.length];
                     RecordTable.ids = new int[entries.length];

                     for(int index = constants15[0]; index < entries.length; ++index) {
                        String entry = entries[index].trim();
                        byte[] fieldDelimiterBytes = new byte[constants15[3]];
                        fieldDelimiterBytes[constants15[0]] = (byte)constants15[0];
                        fieldDelimiterBytes[constants15[2]] = (byte)constants15[87];
                        // Each entry needs at least four fields: key, label, a short and a byte.
                        // Otherwise an index or number error goes to the parse handler. ids
                        // records each entry's position.
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                        RecordTable.keys[index] = fields[constants15[0]];
                        RecordTable.labels[index] = fields[constants15[2]];
                        RecordTable.sizes[index] = Short.parseShort(fields[constants15[3]]);
                        RecordTable.types[index] = Byte.parseByte(fields[constants15[4]]);
                        RecordTable.ids[index] = index;
                     }

                     // Reached only once every entry has parsed: it saves the records, clears the
                     // stores, refreshes the canvas, opens the main menu and ends the loop.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     running14 = constants15[0] != 0;
                  } catch (Exception parseError) {
                     byte[] parseErrorBytes = new byte[constants15[46]];
                     parseErrorBytes[constants15[0]] = (byte)constants15[0];
                     parseErrorBytes[constants15[2]] = (byte)constants15[88];
                     parseErrorBytes[constants15[3]] = (byte)constants15[47];
                     parseErrorBytes[constants15[4]] = (byte)constants15[89];
                     parseErrorBytes[constants15[21]] = (byte)constants15[0];
                     parseErrorBytes[constants15[5]] = (byte)constants15[27];
                     parseErrorBytes[constants15[6]] = (byte)constants15[0];
                     parseErrorBytes[constants15[7]] = (byte)constants15[90];
                     parseErrorBytes[constants15[22]] = (byte)constants15[0];
                     parseErrorBytes[constants15[8]] = (byte)constants15[91];
                     parseErrorBytes[constants15[9]] = (byte)constants15[0];
                     parseErrorBytes[constants15[10]] = (byte)constants15[92];
                     parseErrorBytes[constants15[23]] = (byte)constants15[0];
                     parseErrorBytes[constants15[11]] = (byte)constants15[93];
                     parseErrorBytes[constants15[12]] = (byte)constants15[0];
                     parseErrorBytes[constants15[13]] = (byte)constants15[45];
                     parseErrorBytes[constants15[20]] = (byte)constants15[0];
                     parseErrorBytes[constants15[14]] = (byte)constants15[90];
                     parseErrorBytes[constants15[15]] = (byte)constants15[0];
                     parseErrorBytes[constants15[16]] = (byte)constants15[45];
                     parseErrorBytes[constants15[57]] = (byte)constants15[0];
                     parseErrorBytes[constants15[17]] = (byte)constants15[93];
                     parseErrorBytes[constants15[18]] = (byte)constants15[0];
                     parseErrorBytes[constants15[19]] = (byte)constants15[94];
                     parseErrorBytes[constants15[80]] = (byte)constants15[0];
                     parseErrorBytes[constants15[1]] = (byte)constants15[95];
                     parseErrorBytes[constants15[81]] = (byte)constants15[0];
                     parseErrorBytes[constants15[82]] = (byte)constants15[90];
                     parseErrorBytes[constants15[83]] = (byte)constants15[0];
                     parseErrorBytes[constants15[84]] = (byte)constants15[56];
                     parseErrorBytes[constants15[47]] = (byte)constants15[0];
                     parseErrorBytes[constants15[71]] = (byte)constants15[96];
                     parseErrorBytes[constants15[90]] = (byte)constants15[0];
                     parseErrorBytes[constants15[97]] = (byte)constants15[98];
                     parseErrorBytes[constants15[99]] = (byte)constants15[0];
                     parseErrorBytes[constants15[100]] = (byte)constants15[95];
                     parseErrorBytes[constants15[101]] = (byte)constants15[0];
                     parseErrorBytes[constants15[24]] = (byte)constants15[90];
                     parseErrorBytes[constants15[102]] = (byte)constants15[0];
                     parseErrorBytes[constants15[103]] = (byte)constants15[56];
                     parseErrorBytes[constants15[104]] = (byte)constants15[0];
                     parseErrorBytes[constants15[105]] = (byte)constants15[106];
                     parseErrorBytes[constants15[107]] = (byte)constants15[0];
                     parseErrorBytes[constants15[108]] = (byte)constants15[53];
                     parseErrorBytes[constants15[86]] = (byte)constants15[0];
                     parseErrorBytes[constants15[109]] = (byte)constants15[110];
                     parseErrorBytes[constants15[74]] = (byte)constants15[0];
                     parseErrorBytes[constants15[111]] = (byte)constants15[106];
                     parseErrorBytes[constants15[112]] = (byte)constants15[0];
                     parseErrorBytes[constants15[72]] = (byte)constants15[53];
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(parseErrorBytes));
                  }
               } else {
                  // On a rejected status, the next line from the server is shown as the message.
                  GameCanvas.showMessage(reader.readLine());
               }
            } catch (Exception e) {
               e.printStackTrace();
               byte[] connectErrorBytes = new byte[constants15[78]];
               connectErrorBytes[constants15[0]] = (byte)constants15[0];
               connectErrorBytes[constants15[2]] = (byte)constants15[26];
               connectErrorBytes[constants15[3]] = (byte)constants15[0];
               connectErrorBytes[constants15[4]] = (byte)constants15[95];
               connectErrorBytes[constants15[21]] = (byte)constants15[0];
               connectErrorBytes[constants15[5]] = (byte)constants15[113];
               connectErrorBytes[constants15[6]] = (byte)constants15[0];
               connectErrorBytes[constants15[7]] = (byte)constants15[94];
               connectErrorBytes[constants15[22]] = (byte)constants15[0];
               connectErrorBytes[constants15[8]] = (byte)constants15[114];
               connectErrorBytes[constants15[9]] = (byte)constants15[0];
               connectErrorBytes[constants15[10]] = (byte)constants15[90];
               connectErrorBytes[constants15[23]] = (byte)constants15[0];
               connectErrorBytes[constants15[11]] = (byte)constants15[61];
               connectErrorBytes[constants15[12]] = (byte)constants15[0];
               connectErrorBytes[constants15[13]] = (byte)constants15[95];
               connectErrorBytes[constants15[20]] = (byte)constants15[47];
               connectErrorBytes[constants15[14]] = (byte)constants15[115];
               connectErrorBytes[constants15[15]] = (byte)constants15[0];
               connectErrorBytes[constants15[16]] = (byte)constants15[90];
               connectErrorBytes[constants15[57]] = (byte)constants15[0];
               connectErrorBytes[constants15[17]] = (byte)constants15[116];
               connectErrorBytes[constants15[18]] = (byte)constants15[47];
               connectErrorBytes[constants15[19]] = (byte)constants15[117];
               connectErrorBytes[constants15[80]] = (byte)constants15[0];
               connectErrorBytes[constants15[1]] = (byte)constants15[61];
               connectErrorBytes[constants15[81]] = (byte)constants15[0];
               connectErrorBytes[constants15[82]] = (byte)constants15[90];
               connectErrorBytes[constants15[83]] = (byte)constants15[0];
               connectErrorBytes[constants15[84]] = (byte)constants15[94];
               connectErrorBytes[constants15[47]] = (byte)constants15[47];
               connectErrorBytes[constants15[71]] = (byte)constants15[118];
               connectErrorBytes[constants15[90]] = (byte)constants15[0];
               connectErrorBytes[constants15[97]] = (byte)constants15[27];
               connectErrorBytes[constants15[99]] = (byte)constants15[0];
               connectErrorBytes[constants15[100]] = (byte)constants15[90];
               connectErrorBytes[constants15[101]] = (byte)constants15[0];
               connectErrorBytes[constants15[24]] = (byte)constants15[61];
               connectErrorBytes[constants15[102]] = (byte)constants15[47];
               connectErrorBytes[constants15[103]] = (byte)constants15[119];
               connectErrorBytes[constants15[104]] = (byte)constants15[0];
               connectErrorBytes[constants15[105]] = (byte)constants15[27];
               connectErrorBytes[constants15[107]] = (byte)constants15[0];
               connectErrorBytes[constants15[108]] = (byte)constants15[90];
               connectErrorBytes[constants15[86]] = (byte)constants15[0];
               connectErrorBytes[constants15[109]] = (byte)constants15[56];
               connectErrorBytes[constants15[74]] = (byte)constants15[0];
               connectErrorBytes[constants15[111]] = (byte)constants15[106];
               connectErrorBytes[constants15[112]] = (byte)constants15[0];
               connectErrorBytes[constants15[72]] = (byte)constants15[53];
               connectErrorBytes[constants15[46]] = (byte)constants15[0];
               connectErrorBytes[constants15[73]] = (byte)constants15[110];
               connectErrorBytes[constants15[25]] = (byte)constants15[0];
               connectErrorBytes[constants15[75]] = (byte)constants15[106];
               connectErrorBytes[constants15[76]] = (byte)constants15[0];
               connectErrorBytes[constants15[77]] = (byte)constants15[53];
               GameCanvas.showMessage(TextCodec.decodeBytePairs(connectErrorBytes));
            }
         } catch (Exception e) {
            // ignored; the loop polls again
         }
      }
   }
// CHECKSTYLE:OFF
   private static void initConstants15() {
      // Fills the 120-entry table from constant arithmetic; nothing else writes to it. Example: "
      // ".length() is 1, so entry 2 is 1, entry 3 is 1 << 1 = 2, and entry 20 is 1 << (1 << (1 <<
      // 1)) = 1 << 4 = 16.
      constants15 = new int[120];
      // Both shifted operands are equal, so x & ~x gives zero; entry 0 serves as the zero start
      // and default throughout the class.
      constants15[0] = (0x13 ^ 0x30) << " ".length() & ~((0xE ^ 0x2D) << " ".length());
      constants15[1] = 0xDE ^ 0xC7;
      constants15[2] = " ".length();
      constants15[3] = " ".length() << " ".length();
      constants15[4] = "   ".length();
      constants15[5] = 0x18 ^ 0x1D;
      constants15[6] = "   ".length() << " ".length();
      constants15[7] = 0xB8 ^ 0xBF;
      constants15[8] = 0x28 ^ 0x21;
      constants15[9] = (0x7F ^ 0x7A) << " ".length();
      constants15[10] = 0x92 ^ 0x99;
      constants15[11] = 0x12 ^ 0x1F;
      constants15[12] = (0xB9 ^ 0xBE) << " ".length();
      constants15[13] = 0xBE ^ 0xB1;
      constants15[14] = 0x10 ^ 0x1;
      constants15[15] = (0x0 ^ 0x9) << " ".length();
      constants15[16] = 0xB9 ^ 0xAA;
      constants15[17] = 0x7D ^ 0x68;
      constants15[18] = (0x5B ^ 0x50) << " ".length();
      constants15[19] = 0x97 ^ 0x80;
      constants15[20] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants15[21] = " ".length() << (" ".length() << " ".length());
      constants15[22] = " ".length() << "   ".length();
      constants15[23] = "   ".length() << (" ".length() << " ".length());
      constants15[24] = 0xAD ^ 0x88;
      constants15[25] = (0xA4 ^ 0xA9) << (" ".length() << " ".length());
      constants15[26] = 0xFC ^ 0xB7;
      constants15[27] = 0xB ^ 0x62;
      // Plain decimal sum: 74 + 86 - 38 + 5 = 127.
      constants15[28] = 74 + 86 - 38 + 5;
      constants15[29] = (0x22 ^ 0x65) << " ".length();
      constants15[30] = 97 + 86 - 148 + 130;
      constants15[31] = 77 + 41 - -56 + 21;
      constants15[32] = 203 + 63 - 121 + 72;
      constants15[33] = (0xDD ^ 0xC0) << "   ".length();
      constants15[34] = 166 + 249 - 184 + 24;
      constants15[35] = 80 + 64 - 94 + 235;
      constants15[36] = 157 + 177 - 95 + 68;
      // The shift binds after the sum, so this is (127 + 121 - 181 + 94) << 1 = 161 << 1 = 322.
      constants15[37] = 127 + 121 - 181 + 94 << " ".length();
      constants15[38] = 141 + 164 - 201 + 241;
      constants15[39] = 183 + 117 - 187 + 72 << " ".length();
      constants15[40] = " ".length() << (" ".length() << "   ".length());
      constants15[41] = (0x64 ^ 0x49) << " ".length();
      constants15[42] = (0x11 ^ 0x1E) << (" ".length() << (" ".length() << " ".length()));
      constants15[43] = (0x34 ^ 0x7F) << (" ".length() << " ".length());
      constants15[44] = (0x75 ^ 0x58) << (" ".length() << " ".length());
      constants15[45] = (0x95 ^ 0x8C) << (" ".length() << " ".length());
      constants15[46] = (0xB4 ^ 0xAD) << " ".length();
      constants15[47] = (0x63 ^ 0x6C) << " ".length();
      constants15[48] = (0x14 ^ 0x1B) << (" ".length() << " ".length());
      constants15[49] = " ".length() << ("   ".length() << (" ".length() << " ".length()));
      // Negative entries are written as negated sums; this one is -(120 + 4 + 3 + 53) = -180, the
      // lower bound used by the turn check in tick.
      constants15[50] = -(120 + 4 - -3 + 53);
      constants15[51] = " ".length() << (0xCA ^ 0xC7);
      constants15[52] = " ".length() << ((3 ^ 6) << " ".length());
      constants15[53] = (0x43 ^ 0x7A) << " ".length();
      constants15[54] = 907 + 423 - 1305 + 1274;
      constants15[55] = 1172 + 898 - 1236 + 473;
      constants15[56] = 0x21 ^ 0x52;
      constants15[57] = (0x99 ^ 0x9C) << (" ".length() << " ".length());
      constants15[58] = 1100 + 1023 - 1534 + 790;
      constants15[59] = 74 + 45 - 68 + 294 << (" ".length() << " ".length());
      constants15[60] = 349 + 646 - 907 + 603 << " ".length();
      constants15[61] = (0xA0 ^ 0xBD) << (" ".length() << " ".length());
      constants15[62] = 1322 + 136 - 1012 + 953;
      constants15[63] = 14 + 65 - 21 + 117 << "   ".length();
      constants15[64] = 381 + 1204 - 560 + 376;
      constants15[65] = 360 + 242 - 181 + 280 << " ".length();
      constants15[66] = 55 + 96 - 49 + 37;
      constants15[67] = 354 + 106 - -970 + 29;
      constants15[68] = 996 + 1414 - 1698 + 749;
      constants15[69] = (0x91 ^ 0x98) << (" ".length() << (" ".length() << " ".length()));
      constants15[70] = 135 + 73 - 49 + 4;
      constants15[71] = 0xDB ^ 0xC4;
      constants15[72] = 0x47 ^ 0x76;
      constants15[73] = 0x8C ^ 0xBF;
      constants15[74] = (0x79 ^ 0x6E) << " ".length();
      constants15[75] = 0x1E ^ 0x2B;
      constants15[76] = (0x34 ^ 0x2F) << " ".length();
      constants15[77] = 0xF7 ^ 0xC0;
      constants15[78] = (0xC ^ 0xB) << "   ".length();
      constants15[79] = 0x25 ^ 0x1C;
      constants15[80] = "   ".length() << "   ".length();
      constants15[81] = (0x49 ^ 0x44) << " ".length();
      constants15[82] = 0x89 ^ 0x92;
      constants15[83] = (0x3F ^ 0x38) << (" ".length() << " ".length());
      constants15[84] = 0xA4 ^ 0xB9;
      // Port passed to Network.openSocket, computed as a sum shifted left by one.
      constants15[85] = 262 + 2467 - -599 + 5 << " ".length();
      constants15[86] = (0x34 ^ 0x3F) << (" ".length() << " ".length());
      constants15[87] = (0x30 ^ 0x2D) << " ".length();
      constants15[88] = (0x44 ^ 0x57) << (" ".length() << " ".length());
      constants15[89] = -(0x96 ^ 0xBF);
      constants15[90] = " ".length() << (0x27 ^ 0x22);
      constants15[91] = (0xA4 ^ 0xBF) << (" ".length() << " ".length());
      constants15[92] = 0xD6 ^ 0xB9;
      constants15[93] = 0x75 ^ 0x14;
      constants15[94] = (0x92 ^ 0xA5) << " ".length();
      constants15[95] = (0xA2 ^ 0xAF) << "   ".length();
      constants15[96] = -(0x7B ^ 0x64);
      constants15[97] = 0x7E ^ 0x5F;
      constants15[98] = 0x6B ^ 0x8;
      constants15[99] = (0xAF ^ 0xBE) << " ".length();
      constants15[100] = 0x5F ^ 0x7C;
      constants15[101] = (0x3A ^ 0x33) << (" ".length() << " ".length());
      constants15[102] = (0x88 ^ 0x9B) << " ".length();
      constants15[103] = 0x7E ^ 0x59;
      constants15[104] = (0xC4 ^ 0xC1) << "   ".length();
      constants15[105] = 0x34 ^ 0x1D;
      constants15[106] = 0xD6 ^ 0xB3;
      constants15[107] = (0xA8 ^ 0xBD) << " ".length();
      constants15[108] = 0x11 ^ 0x3A;
      constants15[109] = 0x76 ^ 0x5B;
      constants15[110] = (0xB9 ^ 0x82) << " ".length();
      constants15[111] = 0x8F ^ 0xA0;
      constants15[112] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants15[113] = -(0x53 ^ 0x5F);
      constants15[114] = 0x76 ^ 0x11;
      constants15[115] = -(0x23 ^ 0x1E);
      constants15[116] = 0xF1 ^ 0x9A;
      constants15[117] = -(0x82 ^ 0xC3);
      constants15[118] = -(1 ^ 0x2E);
      // Last entry; index 119 fills the array allocated with length 120.
      constants15[119] = -(0x81 ^ 0xA4);
   }

}
// CHECKSTYLE:ON
