/*
 * Turns a Bukkit server into a harsher game mode that reacts to spawns, damage, movement, block
 * changes, eating, portals and deaths. The constructor replaces the ender eye recipe and starts
 * two repeating tasks: a per-tick daytime accelerator and a once-per-second loop that drives the
 * End fight, ads, night vision, the cat leash and the falling squid bombs. The once-per-second
 * loop and the handlers share state held in this object. playerCatMap ties each player to a tamed
 * cat named Boots, the two stand-still maps feed the squid bombs, and ambushCooldown limits the
 * ambushes that player movement triggers. Extra mobs and effects are created through CustomMethod,
 * and each scheduled task is owned by ThisPlugin.getPlugin(), so that plugin must be available
 * before this class is constructed.
 */
package me.jalvovo.plugin.listener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import me.jalvovo.plugin.CustomMethod;
import me.jalvovo.plugin.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Difficulty;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Cat;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;

public class mainListener implements Listener {
    /**
     * One Random is shared by every chance roll and position jitter in the class, including rolls
     * made inside the scheduled tasks.
     */
    private final Random r = new Random();
    /**
     * Last block-independent position vector seen for each player; the once-per-second loop
     * compares it exactly to decide whether the player stood still.
     */
    private final HashMap<Player, Vector> playerLocationMap = new HashMap<>();
    /**
     * Number of consecutive once-per-second checks for which the player's position matched
     * playerLocationMap.
     */
    private final HashMap<Player, Integer> playerStandStillDurationMap = new HashMap<>();
    /**
     * Shared by all players: each block any player enters lowers it by one, and an ambush can only
     * start once it is at zero or below, so the starting value of 250 gives the server 250 block
     * steps without ambushes.
     */
    int ambushCooldown = 250;
    /**
     * Feature switches. fastDaytimeEnabled is read only once in the constructor, so changing it
     * later does not start or stop the daytime task; the other switches are read each time their
     * code runs.
     */
    private boolean adsEnabled = true;
    private boolean fallingSquidBombsEnabled = true;
    private boolean pufferfishEnabled = true;
    private boolean catBootsEnabled = true;
    private boolean fastDaytimeEnabled = true;

    /**
     * Seconds counted by the main loop since the last ad was shown.
     */
    private int previousAdCounter = 0;
    /**
     * Threshold for previousAdCounter, drawn as 540 + nextInt(360), so ads come every 541 to 900
     * seconds, roughly 9 to 15 minutes.
     */
    private int nextAdCounter = 0;

    /**
     * Constructing this class has server-wide side effects: it changes recipes and starts
     * repeating tasks, so each extra instance would start another copy of every task.
     */
    public mainListener() {
        fixRecipes();
        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Hey! This plugin is made by ExampleCreator");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Hope setting it up wasn't too hard");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Yeah I know, this isnt an error message, but atleast this way you read it right?");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Enjoy! AND SUBSCRIBE TO MY CHANNEL.");

        // First ad threshold, between 540 and 899 seconds.
        nextAdCounter = 540 + r.nextInt(360);

        // Starts after 20 ticks and then runs every tick. In overworld-type worlds it adds 50 to
        // the time while the time is below 12000, on top of the game's own advance of 1 per tick,
        // so day passes at about 51 per tick: 12000 / 51 ≈ 235 ticks, or about 12 seconds. Night
        // is left at normal speed.
        if (fastDaytimeEnabled) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.getWorlds().forEach(w -> {
                        if (w.getEnvironment().equals(World.Environment.NORMAL)) {
                            if (w.getTime() < 12000) {
                                w.setTime(w.getTime() + 50);
                            }
                        }
                    });
                }
            }.runTaskTimer(ThisPlugin.getPlugin(), 20L, 1L);
        }

        // Main loop: it first runs 20 ticks after construction and then every 20 ticks (once a
        // second), so every counter it updates counts seconds.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Any zombified piglin within a 32 x 8 x 32 half-size box of a player is given
                // that player as its target if it has none. This makes the invisible riders
                // created in onEntitySpawn hunt players.
                Bukkit.getServer().getOnlinePlayers().forEach(p -> {
                    p.getNearbyEntities(32, 8, 32).forEach(entity -> {
                        if(entity instanceof PigZombie) {
                            if(((PigZombie) entity).getTarget() == null) {
                                ((PigZombie) entity).setTarget(p);
                            }
                        }
                    });
                });


                // The difficulty is forced back to HARD every second, and every player in that
                // world is told about it.
                Bukkit.getWorlds().forEach(world -> {
                    if (!world.getDifficulty().equals(Difficulty.HARD)) {
                        world.setDifficulty(Difficulty.HARD);
                        world.getPlayers().forEach(p -> {
                            p.sendMessage("<Server> THE DIFFICULTY WAS NOT SET TO HARD. I CHANGED IT FOR YOU :)");
                        });
                    }

                    // In the End, each crystal gets a cage. The marker block 2 above the crystal
                    // is checked first; if it is not orange glass, a 5 x 5 x 5 cube spanning
                    // crystal-2 to crystal+2 on each axis is filled. For example, with a crystal
                    // at y 70, the marker is at y 72 and the cube runs from y 68 to 72. The cube
                    // contains the marker, so an air marker turns to glass and the cage is not
                    // rebuilt on later passes.
                    if (world.getEnvironment().equals(World.Environment.THE_END)) {
                        world.getEntities().forEach(e -> {
                            if (e instanceof EnderCrystal) {
                                Location l = e.getLocation();
                                l.setY(l.getY() + 2);
                                if (!l.getBlock().getType().equals(Material.ORANGE_STAINED_GLASS)) {
                                    for (int x = 0; x < 5; x++) {
                                        for (int y = 0; y < 5; y++) {
                                            for (int z = 0; z < 5; z++) {
                                                Block b = new Location(world, l.getX() - 2.0 + x, l.getY() - 4.0 + y, l.getZ() - 2.0 + z).getBlock();
                                                // Only air and iron bars are replaced, so existing
                                                // obsidian pillars and other solid blocks stay as
                                                // they are.
                                                if (b.getType().equals(Material.AIR) || b.getType().equals(Material.IRON_BARS)) {
                                                    b.setType(Material.ORANGE_STAINED_GLASS);
                                                }
                                            }
                                        }
                                    }

                                    // Each time a cage is built, the console also runs a fill
                                    // command for the fixed box 50..51 on all three axes.
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                            "/fill 50 50 50 51 51 51 minecraft:orange_stained_glass replace minecraft:air");
                                }
                            }

                            if (e instanceof EnderDragon) {
                                EnderDragon enderDragon = (EnderDragon) e;
                                if (enderDragon.getPhase().equals(EnderDragon.Phase.CIRCLING)) {
                                    // While the dragon is circling, each second has a 20% chance
                                    // to drop a skeleton 5 blocks below it. The skeleton wears a
                                    // netherite helmet and chestplate that never drop, and has
                                    // Slow Falling for 20 * 15 = 300 ticks, or 15 seconds.
                                    if (r.nextDouble() < 0.2) {
                                        Location l = enderDragon.getLocation().clone();
                                        l.setY(l.getY() - 5.0);
                                        Skeleton skeleton = (Skeleton) enderDragon.getWorld().spawnEntity(l, EntityType.SKELETON);
                                        skeleton.getEquipment().setHelmet(new ItemStack(Material.NETHERITE_HELMET));
                                        skeleton.getEquipment().setHelmetDropChance(0.0f);
                                        skeleton.getEquipment().setChestplate(new ItemStack(Material.NETHERITE_CHESTPLATE));
                                        skeleton.getEquipment().setChestplateDropChance(0.0f);
                                        skeleton.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 20 * 15, 0, false, false));
                                    }
                                } else if (enderDragon.getPhase().equals(EnderDragon.Phase.FLY_TO_PORTAL) || enderDragon.getPhase().equals(EnderDragon.Phase.LAND_ON_PORTAL)) {
                                    // While the dragon flies to or lands on the portal, one primed
                                    // TNT appears 3 blocks below it every second. Its explosion
                                    // does not hurt the dragon because onEntityDamage cancels
                                    // explosion damage to dragons.
                                    Location l = enderDragon.getLocation().clone();
                                    l.setY(l.getY() - 3.0);
                                    enderDragon.getWorld().spawnEntity(l, EntityType.PRIMED_TNT);
                                } else if (enderDragon.getPhase().equals(EnderDragon.Phase.DYING)) {

                                    // Each pass of the main loop that finds the dragon in its
                                    // DYING phase starts a separate barrage task. The task begins
                                    // after 20 ticks and runs every 2 ticks, so a death lasting
                                    // several seconds stacks several barrages.
                                    new BukkitRunnable() {
                                        int c = 0;
                                        @Override
                                        public void run() {
                                            // cancel() only stops future runs, so this run still
                                            // finishes: the body runs for c = 0 through 51, which
                                            // is 52 volleys.
                                            if(c > 50) this.cancel();

                                            enderDragon.getWorld().getPlayers().forEach(p -> {
                                                Location dragonLoc = enderDragon.getLocation();
                                                Location second_location = p.getLocation().clone();
                                                // The aim point is the player's position moved by a
                                                // random amount from -15 to +15 in x and z. The
                                                // direction from the dragon is normalized and then
                                                // scaled to length 4.
                                                second_location.setX(second_location.getX() + r.nextDouble() * 30.0 - 15.0);
                                                second_location.setZ(second_location.getZ() + r.nextDouble() * 30.0 - 15.0);

                                                Vector from = new Vector(dragonLoc.getX(), dragonLoc.getY(), dragonLoc.getZ());
                                                Vector to = new Vector(second_location.getX(), second_location.getY(), second_location.getZ());
                                                Vector vector = to.subtract(from).normalize();
                                                DragonFireball fireball = dragonLoc.getWorld().spawn(dragonLoc,
                                                        DragonFireball.class);
                                                fireball.setDirection(vector.multiply(4));
                                            });

                                            // Each volley also drops one primed TNT 25 blocks
                                            // above the dragon, offset randomly by -25 to +25
                                            // horizontally.
                                            Location l = enderDragon.getLocation().clone();
                                            l.setX(l.getX() + r.nextDouble()*50.0 - 25.0);
                                            l.setY(l.getY() + 25.0);
                                            l.setZ(l.getZ() + r.nextDouble()*50.0 - 25.0);
                                            enderDragon.getWorld().spawnEntity(l, EntityType.PRIMED_TNT);

                                            c++;
                                        }
                                    }.runTaskTimer(ThisPlugin.getPlugin(), 20, 2);

                                }

                            }
                        });
                    }
                });

                // Create sponsor ads
                if (adsEnabled) {
                    // Counts seconds. When the count passes the threshold, it resets to 0, a new
                    // threshold is drawn, and every online player gets an ad.
                    previousAdCounter++;
                    if (previousAdCounter > nextAdCounter) {
                        previousAdCounter = 0;
                        nextAdCounter = 540 + r.nextInt(360);
                        Bukkit.getOnlinePlayers().forEach(p -> CustomMethod.summonAd(p));
                    }
                }


                // In overworld-type worlds between time 12500 and 23500, players get night vision
                // with a duration of nearly 20,000,000 ticks, which is renewed every second. At
                // any other time or place, night vision is removed, whatever its source.
                Bukkit.getOnlinePlayers().forEach(p -> {
                    if (p.getWorld().getEnvironment().equals(World.Environment.NORMAL)
                            && p.getWorld().getTime() > 12500 && p.getWorld().getTime() < 23500) {
                        p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 20000000 - 20, 0, false, false));
                    } else {
                        p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                    }

                    // Creative and spectator players are skipped from here on: this return ends
                    // only the current player's lambda, so they avoid the cat leash and squid
                    // bombs while other players are still processed.
                    if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR)) {
                        return;
                    }


                    // Cat leash: if a player's living Boots is in the same world and more than 50
                    // blocks away, the player is killed. Cats in a different world are not
                    // measured, which leaves time for onPlayerPortal to teleport the cat across.
                    playerCatMap.keySet().forEach(cat -> {
                        if (p.equals(playerCatMap.get(cat)) && !cat.isDead() && p.getLocation().getWorld().equals(cat.getLocation().getWorld())) {
                            if (p.getLocation().distance(cat.getLocation()) > 50) {
                                // The damage amount 2 serves as a tag: onPlayerDeath reads it back
                                // to choose the "too far" message. The kill itself comes from
                                // setHealth(0.0), and whether the fired event is cancelled is not
                                // checked.
                                EntityDamageEvent Custom_Damage = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.CUSTOM, 2);
                                p.setLastDamageCause(Custom_Damage);
                                Bukkit.getServer().getPluginManager().callEvent(Custom_Damage);
                                p.setHealth(0.0);
                            }
                        }
                    });



                    // Squid bombs punish standing still. toVector drops yaw and pitch, so turning
                    // the camera does not count as moving, while any change in position, however
                    // small, resets the count.
                    if (fallingSquidBombsEnabled) {
                        if (!playerLocationMap.containsKey(p)) {
                            playerLocationMap.put(p, p.getLocation().toVector());
                            playerStandStillDurationMap.put(p, 0);
                        } else {
                            if (playerLocationMap.get(p).equals(p.getLocation().toVector())) {
                                int c = playerStandStillDurationMap.get(p);

                                // Trace: the first sighting stores 0, and the next six still
                                // checks raise it to 6. On the 7th still second, c = 6 passes c >
                                // 5 and a squid spawns. The count is not reset in this branch, so
                                // another squid follows every second until the player moves.
                                if (c > 5) {
                                    Location l = p.getLocation();
                                    // In the Nether the squid spawns at the player's position; in
                                    // all other environments it spawns 40 blocks above.
                                    if (!l.getWorld().getEnvironment().equals(World.Environment.NETHER)) {
                                        l.setY(l.getY() + 40.0);
                                    }
                                    LivingEntity squid = CustomMethod.summonExplodingSquid(l);

                                    new BukkitRunnable() {
                                        int counter = 0;

                                        @Override
                                        public void run() {
                                            // Checked every 2 ticks: the squid explodes once its
                                            // downward speed drops below 0.1 (landed or stopped)
                                            // or when counter passes 100, which is about 102
                                            // checks or roughly 10 seconds. It then makes five
                                            // power-8 explosions at its position, removes its
                                            // passengers and itself, and stops the task.
                                            if (squid.getVelocity().getY() > -0.1f || counter > 100) {
                                                for (int i = 0; i < 5; i++) {
                                                    squid.getWorld().createExplosion(squid.getLocation(), 8F);
                                                }
                                                squid.getPassengers().forEach(e -> e.remove());
                                                squid.remove();
                                                this.cancel();
                                            }
                                            counter++;
                                        }
                                    }.runTaskTimer(ThisPlugin.getPlugin(), 2L, 2L);
                                } else {
                                    playerStandStillDurationMap.put(p, c + 1);
                                }
                            } else {
                                playerStandStillDurationMap.put(p, 0);
                                playerLocationMap.put(p, p.getLocation().toVector());
                            }
                        }
                    }
                });
            }
        }.runTaskTimer(ThisPlugin.getPlugin(), 20L, 20L);
    }

    /**
     * The vanilla ender_eye recipe key is removed and a shapeless one is added under this plugin's
     * namespace. It needs blaze powder, an ender pearl, lapis lazuli and an ink sac, and gives one
     * ender eye.
     */
    public void fixRecipes() {
        Bukkit.getServer().removeRecipe(NamespacedKey.fromString("ender_eye"));

        NamespacedKey key = new NamespacedKey(ThisPlugin.getPlugin(), "newendereyerecipe");
        ShapelessRecipe recipe = new ShapelessRecipe(key, new ItemStack(Material.ENDER_EYE));
        recipe.addIngredient(Material.BLAZE_POWDER);
        recipe.addIngredient(Material.ENDER_PEARL);
        recipe.addIngredient(Material.LAPIS_LAZULI);
        recipe.addIngredient(Material.INK_SAC);

        Bukkit.getServer().addRecipe(recipe);
    }

    /**
     * Spiders, zombies, husks and piglins never appear: the spawn is cancelled and replaced by an
     * axolotl carrying an invisible, silent, angry baby zombified piglin named Axolotl with no
     * equipment. The replacement types are outside this first check, so spawning them does not
     * cancel themselves. The new axolotl's own spawn event reaches the AXOLOTL branch below.
     */
    @EventHandler
    public void onEntitySpawn(CreatureSpawnEvent e) {
        if (e.getEntityType().equals(EntityType.SPIDER) || e.getEntityType().equals(EntityType.ZOMBIE) || e.getEntityType().equals(EntityType.HUSK) || e.getEntityType().equals(EntityType.PIGLIN)) {
            e.setCancelled(true);
            Axolotl axolotl = (Axolotl) e.getLocation().getWorld().spawnEntity(e.getLocation(), EntityType.AXOLOTL);
            Location newL = e.getLocation();
            // The rider is created at Y 500 in the same column and then mounted on the axolotl by
            // addPassenger.
            newL.setY(500.0);
            PigZombie zombie = (PigZombie) e.getLocation().getWorld().spawnEntity(newL, EntityType.ZOMBIFIED_PIGLIN);
            zombie.setInvisible(true);
            zombie.setSilent(true);
            zombie.setBaby();
            zombie.setCustomName("Axolotl");
            zombie.getEquipment().clear();
            zombie.setAngry(true);
            // Anger is set to 999999 ticks, so the rider stays hostile for as long as it lives.
            zombie.setAnger(999999);
            axolotl.addPassenger(zombie);

        } else if (e.getEntityType().equals(EntityType.CREEPER)) {
            // Creepers are not cancelled; they still spawn, and each is seated on a newly spawned
            // axolotl.
            Axolotl axolotl = (Axolotl) e.getLocation().getWorld().spawnEntity(e.getLocation(), EntityType.AXOLOTL);
            axolotl.addPassenger(e.getEntity());
        } else if (e.getEntityType().equals(EntityType.AXOLOTL)) {
            // Every spawning axolotl, including the mounts made above, gets Water Breathing for
            // nearly 20,000,000 ticks.
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 20000000 - 20, 0, false, false));
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        // Creepers and axolotls ignore explosions, so a creeper blast or squid bomb does not
        // remove the mounts and creepers spread by this class.
        if (e.getEntityType().equals(EntityType.CREEPER) || e.getEntityType().equals(EntityType.AXOLOTL)) {
            if (e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) || e.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
                e.setDamage(0);
                e.setCancelled(true);
            }

            // Axolotls also ignore suffocation, drowning and drying out, so they can roam on land
            // as mounts.
            if (e.getEntityType().equals(EntityType.AXOLOTL)) {
                if (e.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION) || e.getCause().equals(EntityDamageEvent.DamageCause.DROWNING) || e.getCause().equals(EntityDamageEvent.DamageCause.DRYOUT)) {
                    e.setDamage(0);
                    e.setCancelled(true);
                }
            }
        }

        // The dragon ignores all explosion damage, including the TNT it drops. If it is hit during
        // one of the four listed phases near the portal, it is lifted 30 blocks, forced back to
        // circling, and made to fire volleys.
        if (e.getEntityType().equals(EntityType.ENDER_DRAGON)) {
            EnderDragon enderDragon = (EnderDragon) e.getEntity();
            if (e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) || e.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
                e.setDamage(0);
                e.setCancelled(true);
            } else if (enderDragon.getPhase().equals(EnderDragon.Phase.ROAR_BEFORE_ATTACK) || enderDragon.getPhase().equals(EnderDragon.Phase.BREATH_ATTACK)
                    || enderDragon.getPhase().equals(EnderDragon.Phase.SEARCH_FOR_BREATH_ATTACK_TARGET) || enderDragon.getPhase().equals(EnderDragon.Phase.LEAVE_PORTAL)) {
                // getLocation returns a new Location, so raising its Y moves nothing until
                // teleport is called.
                Location l = enderDragon.getLocation();
                l.setY(l.getY() + 30.0);
                enderDragon.teleport(l);
                enderDragon.setPhase(EnderDragon.Phase.CIRCLING);

                new BukkitRunnable() {
                    int c = 0;

                    @Override
                    public void run() {
                        // As in the death barrage, cancel() lets the current run finish, so c goes
                        // from 0 to 21: 22 volleys, one every 3 ticks, each aimed within ±5 blocks
                        // of every player in the dragon's world.
                        if (c > 20) this.cancel();

                        enderDragon.getWorld().getPlayers().forEach(p -> {
                            Location dragonLoc = enderDragon.getLocation();
                            Location second_location = p.getLocation().clone();
                            second_location.setX(second_location.getX() + r.nextDouble() * 10.0 - 5.0);
                            second_location.setZ(second_location.getZ() + r.nextDouble() * 10.0 - 5.0);

                            Vector from = new Vector(dragonLoc.getX(), dragonLoc.getY(), dragonLoc.getZ());
                            Vector to = new Vector(second_location.getX(), second_location.getY(), second_location.getZ());
                            Vector vector = to.subtract(from).normalize();
                            DragonFireball fireball = dragonLoc.getWorld().spawn(dragonLoc,
                                    DragonFireball.class);
                            fireball.setDirection(vector.multiply(4));
                        });

                        c++;
                    }
                }.runTaskTimer(ThisPlugin.getPlugin(), 20L, 3);

            }
        } else if (e.getEntityType().equals(EntityType.PLAYER)) {
            // A player standing within a 0.2 x 1.0 x 0.2 half-size box of an area effect cloud
            // takes triple damage, and the damage is multiplied once for each such cloud. For
            // example, 4 damage with one cloud becomes 12; with two clouds it becomes 36.
            e.getEntity().getNearbyEntities(0.2, 1.0, 0.2).forEach(entity -> {
                if (entity.getType().equals(EntityType.AREA_EFFECT_CLOUD)) {
                    e.setDamage(e.getDamage() * 3.0);
                }
            });
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // A name containing "bed" but not "rock" matches every bed colour while leaving out
        // BEDROCK; the same test is used in onPlayerRespawn and onBlockBreakByPlayer.
        if (e.getBlock().getType().toString().toLowerCase().contains("bed") && !e.getBlock().getType().toString().toLowerCase().contains("rock")) {
            if (e.getBlock().getWorld().getEnvironment().equals(World.Environment.THE_END)) {
                // In the End, one tick after the event the placed bed is replaced by air and a new
                // ender dragon spawns there in the circling phase.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        e.getBlock().setType(Material.AIR);
                        EnderDragon dragon = (EnderDragon) e.getBlock().getWorld().spawnEntity(e.getBlock().getLocation(), EntityType.ENDER_DRAGON);
                        dragon.setPhase(EnderDragon.Phase.CIRCLING);
                    }
                }.runTaskLater(ThisPlugin.getPlugin(), 1L);
            }
        }
    }

    /**
     * Walks down one block per call until it reaches a block that is not Material.AIR, and returns
     * that location. subtract modifies the given Location, so the caller's object ends at the
     * result. Only plain AIR counts as empty, so CAVE_AIR or VOID_AIR stop the descent. Recursion
     * depth equals the number of air blocks passed.
     */
    public Location getBlockBelowLoc(Location loc) {
        Location locBelow = loc.subtract(0.0, 1.0, 0.0);
        if (locBelow.getBlock().getType() == Material.AIR) {
            locBelow = getBlockBelowLoc(locBelow);
        }
        return locBelow;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Only react when the player enters another block
        if (e.getTo().getBlock().equals(e.getFrom().getBlock())) return;

        // Each block entered by any player lowers the shared cooldown, so more active players
        // bring ambushes back sooner, while the reset values below scale with the number of
        // players online.
        if (ambushCooldown > 0) ambushCooldown--;


        if (e.getPlayer().getWorld().getEnvironment().equals(World.Environment.NETHER)) {
            if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE) && !e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
                // Nether heat: without leather boots the player is set on fire for 80 ticks (4
                // seconds) on every block entered. With leather boots, each block has a 0.125 /
                // 1.5 ≈ 8.3% chance (1 in 12) to add one point of wear.
                if (e.getPlayer().getEquipment().getBoots() != null && e.getPlayer().getEquipment().getBoots().getType().equals(Material.LEATHER_BOOTS)) {
                    if (e.getPlayer().getEquipment().getBoots().getType().equals(Material.LEATHER_BOOTS) && r.nextDouble() < 0.125 / 1.5) {
                        ItemStack item = e.getPlayer().getEquipment().getBoots();
                        Damageable itemMeta = (Damageable) item.getItemMeta();
                        int dmg = itemMeta.getDamage() + 1;
                        Location loc = e.getTo().clone();

                        // Leather boots have 65 durability, so they break when the wear would
                        // reach 66. New boots last about 66 * 12 ≈ 790 blocks on average. On
                        // breaking they play the break sound, spawn crack particles one block
                        // ahead in the player's view direction, and are removed from the inventory
                        // and the boots slot.
                        if (dmg > 65) {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                            loc.getWorld().spawnParticle(Particle.ITEM_CRACK, loc.add(loc.getDirection()), 10, 0.3, 0.5, 0.3, 0, item);
                            e.getPlayer().getInventory().remove(item);
                            e.getPlayer().getEquipment().setBoots(null);
                        } else {
                            // getItemMeta hands back a separate meta object, so the new damage
                            // only reaches the boots when setItemMeta stores it back.
                            itemMeta.setDamage(itemMeta.getDamage() + 1);
                            item.setItemMeta(itemMeta);
                        }
                    }
                } else {
                    e.getPlayer().setFireTicks(80);
                }
            }

            Location playerLocation = e.getPlayer().getLocation();
            playerLocation.setY(playerLocation.getY() - 1.5);
            // Ambushes need the block 1.5 below the player to be non-air, roughly meaning the
            // player is on the ground. In the Nether the chance is 1.25% per block once the
            // cooldown is spent, and 20 fox warriors appear.
            if (!playerLocation.getBlock().getType().equals(Material.AIR)) {
                if (r.nextDouble() < 0.0125 && ambushCooldown <= 0) {
                    int rad = 15;
                    for (int i = 0; i < 20; i++) {
                        Location l = e.getPlayer().getLocation();

                        // rad / 2 is integer division: 15 / 2 = 7, so offsets run from -7 to +8
                        // around the player.
                        l.setX(l.getX() - rad / 2 + r.nextDouble() * rad);
                        l.setZ(l.getZ() - rad / 2 + r.nextDouble() * rad);
                        // Spawn height comes from descending from 10 blocks above the player to
                        // the first non-air block, then adding 2. getHighestBlockAt is not used
                        // here; in the Nether it would give the roof.
                        l.setY(getBlockBelowLoc(new Location(l.getWorld(), l.getX(), l.getY() + 10, l.getZ())).getY() + 2);

                        CustomMethod.summonFoxWarrior(l, e.getPlayer());
                    }
                    // The reset scales with players online: with 3 players the cooldown becomes
                    // 1500 block steps.
                    ambushCooldown = 500 * Bukkit.getOnlinePlayers().size();
                }
            }
        } else {
            // In water outside the Nether, there is a 2% chance per block to spawn 15 axolotl
            // warriors on the surface within -7..+8 blocks; the cooldown then becomes 150 per
            // online player.
            if (e.getPlayer().getLocation().getBlock().getType().equals(Material.WATER)) {
                if (r.nextDouble() < 0.02 && ambushCooldown <= 0) {
                    int rad = 15;
                    for (int i = 0; i < 15; i++) {
                        Location l = e.getPlayer().getLocation();

                        l.setX(l.getX() - rad / 2 + r.nextDouble() * rad);
                        l.setZ(l.getZ() - rad / 2 + r.nextDouble() * rad);
                        l.setY(l.getWorld().getHighestBlockAt(l).getY() + 1);

                        CustomMethod.summonAxolotlWarrior(l, e.getPlayer());
                    }
                    ambushCooldown = 150 * Bukkit.getOnlinePlayers().size();
                }
            } else {
                Location playerLocation = e.getPlayer().getLocation();
                playerLocation.setY(playerLocation.getY() - 1.5);
                if (!playerLocation.getBlock().getType().equals(Material.AIR)) {
                    // On land outside the Nether, the column's highest block must be at most 3
                    // above the block under the player, so players deep in caves are spared. For
                    // example, with feet at y 64 the checked block is y 62, so the highest block
                    // may reach y 65. A success spawns 15 fox warriors within 25 / 2 = 12, giving
                    // -12..+13 blocks.
                    if(r.nextDouble() < 0.02 && playerLocation.getWorld().getHighestBlockAt(playerLocation).getY() <= playerLocation.getBlockY() + 3 && ambushCooldown <= 0) {
                        int rad = 25;
                        for (int i = 0; i < 15; i++) {
                            Location l = e.getPlayer().getLocation();

                            l.setX(l.getX() - rad / 2 + r.nextDouble() * rad);
                            l.setZ(l.getZ() - rad / 2 + r.nextDouble() * rad);
                            l.setY(l.getWorld().getHighestBlockAt(l).getY() + 1);

                            CustomMethod.summonFoxWarrior(l, e.getPlayer());
                        }
                        ambushCooldown = 500 * Bukkit.getOnlinePlayers().size();
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerUseBucket(PlayerBucketEmptyEvent e) {
        if (pufferfishEnabled) {
            // Each emptied water bucket spawns 50 pufferfish at the centre of the target block,
            // 0.2 above its base, all tied to the player who emptied it.
            if (e.getBucket().equals(Material.WATER_BUCKET)) {
                Location l = e.getBlock().getLocation();
                l.setX(l.getX() + 0.5);
                l.setY(l.getY() + 0.2);
                l.setZ(l.getZ() + 0.5);

                for (int i = 0; i < 50; i++) {
                    CustomMethod.summonPufferfish(l, e.getPlayer());
                }
            }
        }
    }

    /**
     * Maps each Boots cat to its owner. summonBoots fills it, the main loop reads it for the
     * distance check, onEntityDeath uses it to find the owner to kill, and onPlayerPortal and
     * onPlayerLeave look up a player's cats in it.
     */
    private HashMap<LivingEntity, Player> playerCatMap = new HashMap<>();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Every join creates a fresh Boots at the join location through summonBoots, which first
        // removes any cats already mapped to this player.
        summonBoots(e.getPlayer(), e.getPlayer().getLocation());
        e.getPlayer().sendMessage(ChatColor.GOLD + "Hey! This Difficulty is made by ExampleCreator!");
        e.getPlayer().sendMessage(ChatColor.GOLD + "Hope setting it up wasn't too hard. Goodluck dying!");
        e.getPlayer().sendMessage(ChatColor.GOLD + "AND SUBSCRIBE TO MY CHANNEL");
        e.getPlayer().sendMessage("");

        e.getPlayer().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "https://channel.example/examplecreator");

        e.getPlayer().sendMessage("");

    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        // Every respawn gets a fresh Boots at the respawn location.
        summonBoots(e.getPlayer(), e.getRespawnLocation());

        // Remove beds around spawn location
        if (e.isBedSpawn()) {
            // After a bed respawn, beds are cleared from a 7 x 7 x 7 box running from -2 to +4
            // blocks on each axis around the bed spawn location. They are set to air without
            // physics updates, so a bed cannot be reused for respawning.
            Location l = e.getPlayer().getBedSpawnLocation();
            for (int x = 0; x < 7; x++) {
                for (int y = 0; y < 7; y++) {
                    for (int z = 0; z < 7; z++) {
                        Block b = new Location(l.getWorld(), l.getX() - 2.0 + x, l.getY() - 2.0 + y, l.getZ() - 2.0 + z).getBlock();
                        if (b.getType().toString().toLowerCase().contains("bed") && !b.getType().toString().toLowerCase().contains("rock")) {
                            b.setType(Material.AIR, false);
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the player's cat. Existing entries for the player are removed through the iterator,
     * which avoids a ConcurrentModificationException, and each of those cats is removed from the
     * world. Ten ticks later a new cat spawns at l and is registered in playerCatMap.
     */
    public void summonBoots(Player p, Location l) {
        // Remove any boots that are associated with this player
        Iterator<Map.Entry<LivingEntity, Player>> it = playerCatMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Player> entry = it.next();
            LivingEntity livingEntity = entry.getKey();
            if (p.equals(playerCatMap.get(livingEntity))) {
                it.remove();
                livingEntity.remove();
            }
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                Cat cat = (Cat) p.getWorld().spawnEntity(l, EntityType.CAT);
                cat.setCatType(Cat.Type.TABBY);
                cat.setCustomName("Boots");
                cat.setTamed(true);
                cat.setOwner(p);
                cat.setCollarColor(DyeColor.ORANGE);
                // Amplifier 1 gives Speed II for nearly 20,000,000 ticks, so Boots can keep up
                // with the owner.
                cat.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20000000 - 20, 1, false, false));


                playerCatMap.put(cat, p);
            }
        }.runTaskLater(ThisPlugin.getPlugin(), 10L);
    }

    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent e) {
        // Twenty ticks after the owner uses a portal, each of their cats is teleported to the
        // owner's position, which may be in the new world. This is needed because onEntityPortal
        // stops cats from using portals themselves.
        playerCatMap.keySet().forEach(cat -> {
            if (e.getPlayer().equals(playerCatMap.get(cat))) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        cat.teleport(e.getPlayer());
                        playerCatMap.put(cat, e.getPlayer());
                    }
                }.runTaskLater(ThisPlugin.getPlugin(), 20L);
            }
        });
    }

    @EventHandler
    public void onEntityPortal(EntityPortalEvent event) {
        // Cancels portal travel for every cat, whether or not it is in playerCatMap.
        if (event.getEntity().getType() == EntityType.CAT) event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Custom-cause deaths get a message chosen by the tagged damage amount: 1 comes from
        // onEntityDeath when the cat died, and 2 from the distance check in the main loop. Any
        // other amount keeps the default message.
        if (e.getEntity().getLastDamageCause() != null && e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.CUSTOM)) {
            if (e.getEntity().getLastDamageCause().getDamage() == 1) {
                e.setDeathMessage("You didnt keep Boots alive. I hate you.");
            } else if (e.getEntity().getLastDamageCause().getDamage() == 2) {
                e.setDeathMessage("You went to far from your Boots. Yep, that kills you.");
            }
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        // The owner's cats are removed from the world when they leave; the map entries are not
        // removed here.
        playerCatMap.keySet().forEach(cat -> {
            if (e.getPlayer().equals(playerCatMap.get(cat))) {
                cat.remove();
            }
        });
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // When an axolotl or fox mount dies, its riders are removed with it, so the invisible
        // zombified piglins do not remain on their own.
        if (e.getEntityType().equals(EntityType.AXOLOTL) || e.getEntityType().equals(EntityType.FOX)) {
            e.getEntity().getPassengers().forEach(p -> p.remove());
        } else if (e.getEntityType().equals(EntityType.SLIME)) {
            // Any slime death, including the slimes from leaf decay, makes a power-7 explosion
            // where it died, and the slime entity is then removed.
            e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), 7F);
            e.getEntity().remove();
        } else if (e.getEntityType().equals(EntityType.CAT)) {
            if(catBootsEnabled) {
                // Only cats registered in playerCatMap have an owner here. If that owner is alive,
                // they die with custom damage 1, which onPlayerDeath turns into the "didn't keep
                // Boots alive" message.
                Player owner = playerCatMap.get(e.getEntity());
                if(owner != null && !owner.isDead()) {
                    EntityDamageEvent Custom_Damage = new EntityDamageEvent(owner, EntityDamageEvent.DamageCause.CUSTOM, 1);
                    owner.setLastDamageCause(Custom_Damage);
                    Bukkit.getServer().getPluginManager().callEvent(Custom_Damage);
                    owner.setHealth(0.0);
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        if (e.getEntityType().equals(EntityType.ZOMBIFIED_PIGLIN)) {
            // This applies only to zombified piglins riding an axolotl or fox, which are the
            // mounts this class and CustomMethod set up; other zombified piglins take damage
            // normally.
            if (e.getEntity().isInsideVehicle() && (e.getEntity().getVehicle().getType().equals(EntityType.AXOLOTL) || e.getEntity().getVehicle().getType().equals(EntityType.FOX))
            ) {
                LivingEntity mount = (LivingEntity) e.getEntity().getVehicle();
                mount.damage(e.getDamage(), e.getDamager());
                LivingEntity zombifiedPiglin = (LivingEntity) e.getEntity();
                // Damage to a mounted rider is passed on to its mount, the rider's health is set
                // back to 20 and its own damage is cancelled. The rider is worn down only through
                // the mount.
                zombifiedPiglin.setHealth(20.0);
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerEat(FoodLevelChangeEvent e) {
        // Eating is detected as a food level change from an item, and only players are handled.
        if (!(e.getEntity() instanceof Player)) return;

        if (e.getItem() != null) {
            String m = e.getItem().getType().toString().toLowerCase();
            // && binds tighter than ||, so the display name check for "meat" applies only to kelp.
            // Any item whose type name contains porkchop, beef, cod, salmon, chicken, rabbit,
            // mutton, flesh or eye counts on its own, for example SPIDER_EYE, ROTTEN_FLESH or
            // COOKED_BEEF. The player sees the subtitle and is killed 40 ticks later.
            if (m.contains("kelp") && e.getItem().getItemMeta().getDisplayName().toLowerCase().contains("meat") || m.contains("porkchop") || m.contains("beef") || m.contains("cod") || m.contains("salmon") || m.contains("chicken") || m.contains("rabbit") || m.contains("mutton") || m.contains("flesh") || m.contains("eye")) {
                sendPlayerMessage((Player) e.getEntity(), "Forgot you were vegetarian?", 50);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        e.getEntity().setHealth(0.0);
                    }
                }.runTaskLater(ThisPlugin.getPlugin(), 40L);

            } else if (e.getFoodLevel() > 20) {
                sendPlayerMessage((Player) e.getEntity(), "Kaboom?", 50);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), 20.0f);
                    }
                }.runTaskLater(ThisPlugin.getPlugin(), 40L);
            }

        }
    }

    /**
     * Shows message as a subtitle under a blank title, with a 2-tick fade-in, a stay of duration
     * ticks and a 20-tick fade-out.
     */
    private void sendPlayerMessage(Player p, String message, int duration) {
        p.sendTitle(" ", message, 2, duration, 20);
    }

    @EventHandler
    public void onBlockBreakByPlayer(BlockBreakEvent e) {
        // Breaking any block type whose name contains "log" spawns brown particles 0.2 below the
        // block base, then spawns 50 termites named Termite one tick later. For example, for a log
        // at y 64 the particles appear at 63.8 and the termites at 64.1.
        if (e.getBlock().getType().toString().toLowerCase().contains("log")) {
            Location l = e.getBlock().getLocation();
            l.setX(l.getX() + 0.5);
            l.setY(l.getY() - 0.2);
            l.setZ(l.getZ() + 0.5);
            CustomMethod.spawnColoredParticles(l, Color.fromRGB(161, 128, 78));
            l.setY(l.getY() + 0.3);

            new BukkitRunnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 50; i++) {
                        Mob mob = CustomMethod.summonTermite(l, e.getPlayer());
                        mob.setCustomName("Termite");
                    }
                }
            }.runTaskLater(ThisPlugin.getPlugin(), 1L);

        }

        // Stone has a 5% chance per block broken to release 50 Stone Termites in the same way,
        // with grey particles.
        if (e.getBlock().getType().equals(Material.STONE) && r.nextDouble() < 0.05) {
            Location l = e.getBlock().getLocation();
            l.setX(l.getX() + 0.5);
            l.setY(l.getY() - 0.2);
            l.setZ(l.getZ() + 0.5);
            CustomMethod.spawnColoredParticles(l, Color.fromRGB(117, 117, 117));
            l.setY(l.getY() + 0.3);

            new BukkitRunnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 50; i++) {
                        Mob mob = CustomMethod.summonTermite(l, e.getPlayer());
                        mob.setCustomName("Stone Termite");
                    }
                }
            }.runTaskLater(ThisPlugin.getPlugin(), 1);

        }

        if (e.getBlock().getType().equals(Material.SUGAR_CANE)) {
            // Breaking sugar cane makes a power-20 explosion at the block.
            e.getBlock().getWorld().createExplosion(e.getBlock().getLocation(), 20.0f);
        }


        // Broken beds drop nothing
        if (e.getBlock().getType().toString().toLowerCase().contains("bed") && !e.getBlock().getType().toString().toLowerCase().contains("rock")) {
            e.setDropItems(false);
            e.getBlock().getDrops().clear();
        }
    }

    /**
     * Zombified piglins cannot leave axolotl or fox mounts. Together with the damage forwarding
     * above, a rider stays on until its mount dies, and onEntityDeath then removes it.
     */
    @EventHandler
    public void onDismount(EntityDismountEvent e) {
        if ((e.getDismounted().getType().equals(EntityType.AXOLOTL) || e.getDismounted().getType().equals(EntityType.FOX))
                && e.getEntity().getType().equals(EntityType.ZOMBIFIED_PIGLIN)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onLeafDecay(LeavesDecayEvent e) {

        // Every decaying leaf block, of any leaf type, shows azalea-leaf block particles and
        // spawns a size-2 slime at the block centre. That slime explodes when it dies.
        Location l = e.getBlock().getLocation();
        l.setX(l.getX() + 0.5);
        l.setY(l.getY() + 0.5);
        l.setZ(l.getZ() + 0.5);
        CustomMethod.spawnBlockParticles(l, Material.AZALEA_LEAVES);

        Slime s = (Slime) e.getBlock().getWorld().spawnEntity(l, EntityType.SLIME);
        s.setSize(2);
    }

    @EventHandler
    public void onSkeletonShootBow(EntityShootBowEvent e) {
        // Any skeleton that fires a bow starts an extra volley task. Each further shot starts
        // another task, so the volleys overlap.
        if (!(e.getEntity() instanceof Skeleton)) return;
        Skeleton skeleton = (Skeleton) e.getEntity();

        new BukkitRunnable() {
            int c = 0;

            @Override
            public void run() {
                // The task stops when the skeleton is dead, has no target, or has run 60 times.
                // Starting after 3 ticks and then running every tick, it adds up to 180 arrows per
                // bow shot.
                if (skeleton.isDead() || skeleton.getTarget() == null || c >= 60) {
                    this.cancel();
                    return;
                }

                // Arrow velocity is a quarter of the vector to the target, so speed grows with
                // distance. For example, a target 20 blocks away gives a speed of 5.
                Vector fire = skeleton.getTarget().getLocation().toVector().subtract(skeleton.getLocation().toVector()).multiply(0.25);
                skeleton.launchProjectile(Arrow.class, fire);

                // Each later arrow adds a random nudge of up to ±0.05 per axis to the same vector,
                // so the third arrow carries both nudges.
                fire.add(new Vector(r.nextDouble() - 0.5, r.nextDouble() - 0.5, r.nextDouble() - 0.5).multiply(0.1));
                skeleton.launchProjectile(Arrow.class, fire);

                fire.add(new Vector(r.nextDouble() - 0.5, r.nextDouble() - 0.5, r.nextDouble() - 0.5).multiply(0.1));
                skeleton.launchProjectile(Arrow.class, fire);


                c++;
            }
        }.runTaskTimer(ThisPlugin.getPlugin(), 3, 1);
    }

}
