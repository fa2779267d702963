/*
 * Static helpers that spawn hostile mob combinations, move them near a player and aim them at that
 * player, plus chat and particle effects. Each summon method spawns an entity at a given location,
 * applies effects, targets or riders, and returns it. ambushPlayer then teleports a returned mob
 * to the surface near the player and retargets both the mob and its first rider. summonAd spawns
 * named goats and prints a randomly chosen block of lines, each padded by
 * sendMessageArrayCentered. All randomness comes from one shared Random, and poofKill pairs a
 * particle burst with removing the entity.
 */
package me.jalvovo.plugin;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fox;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.PufferFish;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Declared abstract and holds only static members, so callers use it without creating instances.
 */
public abstract class CustomMethod {
    /**
     * Shared by every randomized helper here: spawn velocities, ambush offsets and the ad choice.
     */
    private static Random random = new Random();

    /**
     * Spawns a glow squid with a primed TNT riding it, then pushes the squid straight down at 2
     * blocks per tick. The fuse is 400 ticks, which is twenty seconds at the standard 20 ticks per
     * second, so the TNT travels with the squid until it explodes. Only the squid is returned.
     * ambushPlayer does not retarget the TNT rider, because the TNT is not a Mob.
     */
    public static LivingEntity summonExplodingSquid(Location l) {
        LivingEntity squid = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.GLOW_SQUID);
        TNTPrimed tnt = (TNTPrimed) l.getWorld().spawnEntity(l, EntityType.PRIMED_TNT);
        tnt.setFuseTicks(400);
        squid.addPassenger(tnt);
        squid.setVelocity(new Vector(0, -2, 0));
        return squid;
    }
    /**
     * Spawns a fully puffed pufferfish that targets p and has Speed II and Strength II (amplifier
     * 1) for 20000000 - 20 ticks, with ambient and particles off. Each velocity component is
     * nextFloat() - 0.5, which falls in [-0.5, 0.5). That value is then scaled by 0.4 into [-0.2,
     * 0.2); for example, a draw of 0.9 becomes 0.4 and then 0.16.
     */
    public static PufferFish summonPufferfish(Location l, Player p) {
        PufferFish pufferfish = (PufferFish) l.getWorld().spawnEntity(l, EntityType.PUFFERFISH);
        pufferfish.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20000000 - 20, 1, false, false));
        pufferfish.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20000000 - 20, 1, false, false));
        pufferfish.setTarget(p);
        pufferfish.setPuffState(2);
        float x = random.nextFloat() - 0.5f;
        float y = random.nextFloat() - 0.5f;
        float z = random.nextFloat() - 0.5f;
        pufferfish.setVelocity(new Vector(x, y, z).multiply(0.4f));
        return pufferfish;
    }

    /**
     * Teleports mob to a random surface spot near p, then aims it at p, and also aims its first
     * passenger at p if that passenger is a Mob. rad/2 is integer division giving 7, so each
     * offset is -7 plus a value in [0, 15), which is the range [-7, 8). For example, a player at x
     * = 100 sends the mob to an x in [93, 108).
     */
    public static void ambushPlayer(Player p, LivingEntity mob) {
        int rad = 15;

        Location l = p.getLocation();
        l.setX(l.getX() - rad/2 + (random.nextDouble() * rad));
        l.setZ(l.getZ() - rad/2 + (random.nextDouble() * rad));
        // Places the mob one block above the highest block at the new X and Z, so it lands on
        // the surface.
        l.setY(l.getWorld().getHighestBlockAt(l).getY() + 1);

        mob.teleport(l);

        // Only Mob has setTarget, so a plain LivingEntity argument is moved but not aimed. The
        // passenger check covers the fox and axolotl warriors, whose invisible rider does the
        // attacking.
        if (mob instanceof Mob) ((Mob) mob).setTarget(p);
        if (!mob.getPassengers().isEmpty() && mob.getPassengers().get(0) instanceof Mob) ((Mob) mob.getPassengers().get(0)).setTarget(p);
    }

    /**
     * Gives a silverfish the same buffs and target as the pufferfish. The push is horizontal only,
     * with x and z each in [-0.1, 0.1) after scaling by 0.2.
     */
    public static Mob summonTermite(Location l, Player p) {
        Mob silverfish = (Mob) l.getWorld().spawnEntity(l, EntityType.SILVERFISH);
        silverfish.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20000000 - 20, 1, false, false));
        silverfish.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20000000 - 20, 1, false, false));
        silverfish.setTarget(p);

        float x = random.nextFloat() - 0.5f;
        float z = random.nextFloat() - 0.5f;

        silverfish.setVelocity(new Vector(x, 0, z).multiply(0.2f));
        return silverfish;
    }

    /**
     * Spawns a fox carrying a rider that targets p: an invisible, silent baby zombified piglin
     * named Fox with its equipment cleared. The fox gets Speed I (amplifier 0). setY(500) edits
     * the caller's Location, so l is left at height 500 after the call. The fox is spawned before
     * that change; the rider is spawned at height 500 and then mounted with addPassenger.
     */
    public static Fox summonFoxWarrior(Location l, Player p) {
        Fox fox = (Fox) p.getWorld().spawnEntity(l, EntityType.FOX);
        l.setY(500);
        PigZombie zombie = (PigZombie) p.getWorld().spawnEntity(l, EntityType.ZOMBIFIED_PIGLIN);
        zombie.setInvisible(true);
        zombie.setSilent(true);
        zombie.setBaby();
        zombie.setCustomName("Fox");
        zombie.getEquipment().clear();
        zombie.setTarget(p);

        fox.addPassenger(zombie);
        fox.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20000000 - 20, 0, false, false));
        return fox;
    }
    /**
     * Uses the same rider setup as summonFoxWarrior on an axolotl, with the name Axolotl and no
     * speed effect. It also leaves the caller's l at height 500.
     */
    public static Axolotl summonAxolotlWarrior(Location l, Player p) {
        Axolotl axolotl = (Axolotl) p.getWorld().spawnEntity(l, EntityType.AXOLOTL);
        l.setY(500);
        PigZombie zombie = (PigZombie) p.getWorld().spawnEntity(l, EntityType.ZOMBIFIED_PIGLIN);
        zombie.setInvisible(true);
        zombie.setSilent(true);
        zombie.setBaby();
        zombie.setCustomName("Axolotl");
        zombie.getEquipment().clear();
        zombie.setTarget(p);

        axolotl.addPassenger(zombie);
        return axolotl;
    }
    /* ///////////////////////////////////UTILITY //////////////////////////////////////// */

    public static void summonAd(Player p) {
        // Spawns ten goats at the player's location, each with the same custom name, then prints
        // one randomly picked ad centered line by line. The goats are neither returned nor
        // tracked.
        for (int i = 0; i < 10; i++) {
            Entity goat = p.getWorld().spawnEntity(p.getLocation(), EntityType.GOAT);
            goat.setCustomName("Hello I am an ad :)");
        }
        sendMessageArrayCentered(p, getRandomAd());
    }

    /**
     * Builds all fifteen ad blocks on every call, including the rainbow line, and returns one
     * chosen uniformly by nextInt(ads.length). The blocks run from eight to ten lines, and each
     * starts and ends with a bracketed border line.
     */
    private static String[] getRandomAd() {
        // Each inner array is one ad. The trailing comma after the last element of most blocks is
        // allowed in Java array initializers and adds no element.
        String[][] ads = {{"[" + ChatColor.GOLD + "DEATH" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "DEATH" + ChatColor.RESET + "]",
                "",
                ChatColor.RED + "you will die in 5 seconds if you",
                ChatColor.RED + "dont click this link!!!",
                "",
                ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
                "",
                "[" + ChatColor.GOLD + "DEATH" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "DEATH" + ChatColor.RESET + "]"},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "having trouble with the difficulty?",
             "are you a little baby boy?",
             "little child baby man?",
             "babybybaby? bababababy? litttlee?",
             "get a break from your baby baby",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "",
             "",
             "t",
             "",
             "",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "have no " + ChatColor.GREEN + "life?" + ChatColor.RESET +" have no " + ChatColor.GREEN + "fear!",
             "",
             "click here!",
             "",
             "",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "rainbow?",
             "",
             "           " + getRainbowString("RAINBOWWWWWWWWWWWWWWWW!!!!"),
             "",
             "",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "HELLO THERE",
             "do you want to learn how to be " + ChatColor.LIGHT_PURPLE + "epic??",
             "",
             "go to this link! it'll teach you everything!",
             "",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "",
             "want to find someone who " + ChatColor.LIGHT_PURPLE + "actually" + ChatColor.RESET + " loves you?",
             "",
             "find out more:",
             "",
             ChatColor.RED +""+ ChatColor.BOLD+ "https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "blblb?",
             "fmfmfmfm, mfmfmf, rumble rumble rumble...",
             "rumble!!",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "did you ever get born?",
             "",
             ":O then this channel is just for you!",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.MAGIC + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.MAGIC + "AD" + ChatColor.RESET + "]",
             "",
             "hello, does your name start with a " + ChatColor.MAGIC + "anidawyuaw8d7",
             "",
             "then you should definitely subscribe :)",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.MAGIC + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.MAGIC + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "DOES YOUR NAME START WITH A LETTER?!?!",
             "",
             "THATS AWESOME! SUBSCRIBE?!!?",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "    hi! is your name " + ChatColor.GREEN +"Steve?",
             "",
             "then you should DEFINITELY click this link:",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "hi! is your name " + ChatColor.RED +"NOT Steve?",
             "",
             "then you should DEFINITELY click this link:",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
             "   do " + ChatColor.RED +"NOT"+ ChatColor.RESET +" click this link",
             "",
             ChatColor.ITALIC+"(but actually do tho)",
             "",
             ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",},
            {"[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",
             "",
              "",
             "      CLICK THIS LINK TO GET " + ChatColor.AQUA + ChatColor.BOLD +"FREE DIAMONDS!!!",
             "(i swear)",
             "",
                    "",
            ChatColor.RED+""+ChatColor.BOLD+"https://channel.example/creator",
             "",
             "[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]----------------------------------[" + ChatColor.GOLD + "AD" + ChatColor.RESET + "]",}};
        return ads[random.nextInt(ads.length)];
    }
    /**
     * Prefixes each character with the next of six colours in turn, wrapping with i % 6; in
     * "RAINBOW", R is red and the final W at index 6 is red again. Each colour code adds two
     * characters, so the result is three times the input's length, and sendMessageArrayCentered
     * counts that full length. An empty input gives an empty string.
     */
    private static String getRainbowString(String s) {
        ChatColor[] colorArray = {ChatColor.RED, ChatColor.GOLD, ChatColor.YELLOW, ChatColor.GREEN, ChatColor.AQUA, ChatColor.LIGHT_PURPLE};
        String newString = "";

        for (int i = 0; i < s.length(); i++) {
            newString += colorArray[i%colorArray.length] + Character.toString(s.charAt(i));
        }
        return newString;
    }

    /**
     * Pads each line with the same run of spaces on both sides so it sits roughly centered in
     * chat. add = (40 - length) / 1.5, and the loop runs while j < add, so a positive add is
     * rounded up: length 10 gives 20 spaces per side, while length 35 gives 3.33 and so 4. Lines
     * of 40 or more characters, such as the ad borders, get no padding. length() counts colour
     * codes that take no room on screen, so coloured lines get less padding than plain lines of
     * the same visible width.
     */
    public static void sendMessageArrayCentered(Player p, String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            double add = (40-strings[i].length())/1.5;
            String extra = "";
            for (int j = 0; j < add; j++) {
                extra = extra + " ";
            }
            p.sendMessage(extra + strings[i] + extra);
        }
    }

    /* ////////////////////////////////////PARTICLES////////////////////////////////////// */

    public static void spawnBlockParticlesCentered(Location l, Material m) {
        // Adds 0.5 on each axis so a block's corner location becomes its center. It then spawns 90
        // ITEM_CRACK particles showing m, with 0.3 spread per axis and speed 0.1.
        ItemStack itemCrackData = new ItemStack(m);
        l.getWorld().spawnParticle(Particle.ITEM_CRACK, l.getX()+.5f, l.getY()+.5f, l.getZ()+.5f, 90, .3f, .3f, .3f, .1f, itemCrackData);
    }

    /**
     * Bursts 150 item-crack particles of m exactly at l, wider (0.5) and faster (0.15) than the
     * centered version.
     */
    public static void spawnBlockParticles(Location l, Material m) {
        ItemStack itemCrackData = new ItemStack(m);
        l.getWorld().spawnParticle(Particle.ITEM_CRACK, l.getX(), l.getY(), l.getZ(), 150, .5f, .5f, .5f, .15f, itemCrackData);
    }

    /**
     * The location is read and the particles are spawned before remove(), so the burst appears
     * where the entity stood.
     */
    public static void poofKill(Entity e) {
        poof(e.getLocation());
        e.remove();
    }
    /**
     * Spawns dust that fades from c to the same c at size 3: 75 particles half a block above l
     * with 0.3 spread. No extra speed argument is passed.
     */
    public static void spawnColoredParticles(Location l, Color c) {
        Particle.DustTransition dustTransition = new Particle.DustTransition(c, c, 3f);
        l.getWorld().spawnParticle(Particle.DUST_COLOR_TRANSITION, l.getX(), l.getY()+.5f, l.getZ(), 75, .3f, .3f, .3f, dustTransition);
    }

    /**
     * Same dust burst as spawnColoredParticles, but with a fixed blue of RGB (0, 127, 255) and a
     * tighter 0.2 spread. poofKill uses it.
     */
    public static void poof(Location l) {
        Particle.DustTransition dustTransition = new Particle.DustTransition(Color.fromRGB(0, 127, 255), Color.fromRGB(0, 127, 255), 3f);
        l.getWorld().spawnParticle(Particle.DUST_COLOR_TRANSITION, l.getX(), l.getY()+.5f, l.getZ(), 75, .2f, .2f, .2f, dustTransition);
    }
}
