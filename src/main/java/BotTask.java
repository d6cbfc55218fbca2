/** Shell: filled by its owner (the bot task base). */
public abstract class BotTask {
}
