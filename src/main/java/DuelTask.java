/**
 * Runs a duel routine as a tick-driven state machine whose state lives in two static flags: idle
 * (both false), phase one (first flag only) and phase two (both true). While idle, the task
 * travels to the configured level and game mode and walks to waypoint 0. Once the configured
 * player name is present, it sends a request packet at most once every 5 s. Entering level 110
 * starts phase one, which resends the gold value from waypoint 0 every 3 s. Entering level 111
 * starts phase two, which after 59 s casts the current skill at the named player until the level
 * changes or the game's time limit runs out.
 */
public class DuelTask extends BotTask {
	
	/**
	 * Throttles moveNear in phase two so the player is repositioned at most once per 1500 ms.
	 */
	private long lastMoveTime; // Controle do movimento
	/**
	 * Stamped on entering phase one; the 30 s give-up check measures from here.
	 */
	private long phaseOneStart; // Controle da espera na fase 1
	/**
	 * The 59 s wait before attacking counts from this stamp; it is also restamped on each return
	 * to idle.
	 */
	private long phaseTwoStart; // Controle da espera na fase 2
	/**
	 * Also stamped after every walking step, so the first resend comes 3 s after arriving on the
	 * waypoint.
	 */
	private long lastRefreshTime = 0; // Controle de reenvio da requisição na fase 1
    /**
     * Static, so all instances share the state. The code only ever sets the pairs false/false,
     * true/false and true/true; with false/true no branch of update matches and each tick does
     * nothing.
     */
    private static boolean inPhaseOne;
    private static boolean inPhaseTwo;
	/**
	 * Starts at 0, so the first request goes out as soon as the player is found.
	 */
	private long lastRetryTime; // Controle para não enviar requisições muito rápidas
    /**
     * Every index is filled by initConstants; constants[0] is 0 and constants[2] is 1, so
     * "constants[0] != 0" yields false and "constants[2] != 0" yields true.
     */
    private static int[] constants;
    
    static {
    	// Must run before the flag assignments below, since constants is null until initConstants
    	// fills it.
    	DuelTask.initConstants();
    	DuelTask.inPhaseOne = (DuelTask.constants[0] != 0);
    	DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
    }

	/**
	 * Drops back to idle after the base reset; because the flags are static, this also resets
	 * every other instance.
	 */
	public final void reset() {
		super.reset();
		DuelTask.inPhaseOne = (DuelTask.constants[0] != 0);
		DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
	}
	
	@Override
	protected void update() {
		// Death is checked before any phase logic; on level 111 nothing is done, on any other
		// level handleDeath(true) is called.
		if (isDead(Player.getPlayer())) {
			if (GameState.currentLevel != DuelTask.constants[1]) {
				handleDeath((DuelTask.constants[2] != 0));
			}
			return;
		}
		
		// Nenhuma fase em andamento
		if ((DuelTask.inPhaseOne ? 1 : 0) == DuelTask.constants[0] && 
				(DuelTask.inPhaseTwo ? 1 : 0) == DuelTask.constants[0]) {
			
			// Being on level 110 is enough to start phase one, whatever the player's position.
			if (GameState.currentLevel == DuelTask.constants[3]) {
				// Entra na fase 1
				DuelTask.inPhaseOne = (DuelTask.constants[2] != 0);
				DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
				phaseOneStart = System.currentTimeMillis();
				return;
			// Se está no mapa configurado
			} else if (GameState.currentLevel == SettingsForm.level && GameState.gameMode == SettingsForm.speed) {
				Waypoint target = GameScreen.getWaypoint(DuelTask.constants[0]);
				// Se ainda não está no ponto, vai até ele
				if (Player.getPlayer().x != target.x || Player.getPlayer().y != target.y) {
					Player.moveTo(target.x, target.y);
					GameState.waitFor(1000L);
					return;
				}
				
				// Se encontrou o jogador
				for (int i = DuelTask.constants[0]; i < GameScreen.characters.size(); i++) {
					Player player = (Player) GameScreen.characters.elementAt(i);
					if (!SettingsForm.playerName.equals(player.name)) {
						continue;
					}
					
					// The gap must exceed 5000 ms; for example, with lastRetryTime at 10000, the
					// next send is allowed from 15001.
					if (System.currentTimeMillis() - lastRetryTime < 3000 + 1000 + 1000) {
						continue;
					}
					
					// Envia requisição
					PacketSender.getInstance().sendShortString((short) DuelTask.constants[4], SettingsForm.playerName);
					GameCanvas.closeDialog();
					lastRetryTime = System.currentTimeMillis();
					return;
				}
			} else { // Se não estiver em nenhum dos mapas esperados
				// While idle on level 111, 129 or 149, the task waits 1 s and leaves the map; on
				// any other level it travels to the configured one with -1, -1 as the point.
				if (GameState.currentLevel == DuelTask.constants[1] || 
						GameState.currentLevel == DuelTask.constants[5] || 
						GameState.currentLevel == DuelTask.constants[6]) {
					GameState.waitFor(1000L);
					exitMap();
				} else {
					moveTo(SettingsForm.level, SettingsForm.speed, DuelTask.constants[7], DuelTask.constants[7]);
				}
				return;
			}
		} else if (DuelTask.inPhaseOne && !DuelTask.inPhaseTwo) { // Se estiver na fase um
			// Reaching level 111 from phase one sets both flags, which is the only way into phase
			// two.
			if (GameState.currentLevel == DuelTask.constants[1]) {
				// Promove para a fase 2
				DuelTask.inPhaseOne = (DuelTask.constants[2] != 0);
				DuelTask.inPhaseTwo = (DuelTask.constants[2] != 0);
				phaseTwoStart = System.currentTimeMillis();
				return;
			} else if (GameState.currentLevel == DuelTask.constants[3]) {
				Waypoint target = GameScreen.getWaypoint(DuelTask.constants[0]);
				if (Player.getPlayer().x == target.x && Player.getPlayer().y == target.y) {
					// Requires more than 3000 ms since the last stamp. The gold value is sent as
					// decimal text, so a gold setting of 500 goes out as "500".
					if (System.currentTimeMillis() - lastRefreshTime < 1000 + 1000 + 1000) {
						return;
					}
					PacketSender.getInstance().sendShortString((short) DuelTask.constants[8], String.valueOf(SettingsForm.gold));
					GameCanvas.closeDialog();
					GameState.waitFor(3000L);
					lastRefreshTime = System.currentTimeMillis();
				} else {
					// Vai até o ponto
					Player.moveTo(target.x, target.y);
					GameState.waitFor(1000L);
					lastRefreshTime = System.currentTimeMillis();
				}
				return;
			}
			// Se o tempo de espera foi atingido
			if (System.currentTimeMillis() - phaseOneStart > 10000 + 10000 + 10000) {
				// Desiste de esperar pela fase 2 e volta ao estado padrão
				DuelTask.inPhaseOne = (DuelTask.constants[0] != 0);
				DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
				return;
			}
		} else if (DuelTask.inPhaseOne && DuelTask.inPhaseTwo) { // Se estiver na fase 2
			// Se saiu do mapa da fase 2, volta ao estado padrão
			if (GameState.currentLevel != DuelTask.constants[1]) {
				DuelTask.inPhaseOne = (DuelTask.constants[0] != 0);
				DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
				phaseTwoStart = System.currentTimeMillis();
				GameState.waitFor(2000L);
				return;
			}
			// Se o tempo de espera foi atingido
			if (System.currentTimeMillis() - phaseTwoStart >= 59000L) {
				// Pega o jogador da lista
				Player player = null;
				for (int i = DuelTask.constants[0]; i < GameScreen.characters.size(); i++) {
					final Player element = (Player) GameScreen.characters.elementAt(i);
					if (element.name.equals(SettingsForm.playerName)) {
						player = element;
						break;
					}
				}
				
				if (player == null) {
					// Remaining time in seconds is timeLimit minus (now minus timeStart); with
					// timeLimit 180, timeStart 1000 and now 1180, it is 0, so the task returns to
					// idle.
					int currentTime = (int) (System.currentTimeMillis() / 1000L);
					// Se o tempo já acabou, volta ao estado padrão
					if (GameState.timeLimit - (currentTime - GameState.timeStart) <= 0) {
						DuelTask.inPhaseOne = (DuelTask.constants[0] != 0);
						DuelTask.inPhaseTwo = (DuelTask.constants[0] != 0);
						phaseTwoStart = System.currentTimeMillis();
						GameState.waitFor(2000L);
					}
					return;
				}
				
				// With no current skill, or a target at 0 hp or below, nothing is cast and the
				// tick still returns.
				if (BotTask.currentSkill != null && player.hp > 0) {
					final Skill route = BotTask.currentSkill;
					final Player myPlayer = Player.getPlayer();
					
					// Skill type 2 sends the skill id plus sendPlayerIndex, without building
					// target lists.
					if (route.template.type == DuelTask.constants[4]) {
						PacketSender.getInstance().sendShortValue(route.template.id);
						PacketSender.getInstance().sendPlayerIndex();
					} else {
						// For skill types 1 and 3, the player approaches only when the gap on
						// either axis exceeds the skill size plus 30; with width 40, an x gap of
						// 71 triggers it.
						boolean send = (DuelTask.constants[0] != 0);
						
						// Só se aproxima quando o alvo está fora do alcance
						if (route.template.type == DuelTask.constants[2] || route.template.type == DuelTask.constants[8]) {
							if (Math.abs(myPlayer.x - player.x) > route.width + DuelTask.constants[9] || Math.abs(myPlayer.y - player.y) > route.height + DuelTask.constants[9]) {
								send = (DuelTask.constants[2] != 0);
							}
						}
						
						// Para evitar que o jogador fique se movendo a todo momento
						if (send && (System.currentTimeMillis() - lastMoveTime > 750 + 750)) {
							BotTask.moveNear(player, 50L);
							lastMoveTime = System.currentTimeMillis();
						}
						
						// The target lists are shared statics on BotTask; clearing both first
						// leaves the named player as the only target sent.
						BotTask.mobTargets.removeAllElements();
						BotTask.charTargets.removeAllElements();
						BotTask.charTargets.addElement(player);
						
						PacketSender.getInstance().sendShortValue(route.template.id);
						PacketSender.getInstance().sendSyncLists(BotTask.mobTargets, BotTask.charTargets, DuelTask.constants[4]);
					}
					
					// The skill's local timer restarts once its duration plus 50 ms has passed,
					// which marks it animating and plays the effect unless effects are hidden.
					if (System.currentTimeMillis() - route.startMillis >= route.durationMillis + 50L) {
						route.startMillis = System.currentTimeMillis();
						route.animating = (DuelTask.constants[2] != 0);
						
						if (!Bot.hideSkillEffects) {
							Player.getPlayer().playSkill(GameData.skillTemplates[route.template.id], DuelTask.constants[0]);
						}
					}
					// Updated only when a skill was actually sent.
					lastActionTime = System.currentTimeMillis();
				}
				return;
			}
		}
	}
    
    @Override
    public String toString() {
        // Fills a 32-byte array from the same constants table and returns whatever
        // TextCodec.decodeBytePairs makes of it, so editing constants also changes this text.
        final byte[] array = new byte[DuelTask.constants[10]];
        array[DuelTask.constants[0]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[2]] = (byte)DuelTask.constants[11];
        array[DuelTask.constants[4]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[8]] = (byte)DuelTask.constants[12];
        array[DuelTask.constants[13]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[14]] = (byte)DuelTask.constants[15];
        array[DuelTask.constants[16]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[17]] = (byte)DuelTask.constants[1];
        array[DuelTask.constants[18]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[19]] = (byte)DuelTask.constants[10];
        array[DuelTask.constants[20]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[21]] = (byte)DuelTask.constants[22];
        array[DuelTask.constants[23]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[24]] = (byte)DuelTask.constants[25];
        array[DuelTask.constants[26]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[27]] = (byte)DuelTask.constants[3];
        array[DuelTask.constants[28]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[29]] = (byte)DuelTask.constants[10];
        array[DuelTask.constants[30]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[31]] = (byte)DuelTask.constants[32];
        array[DuelTask.constants[33]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[34]] = (byte)DuelTask.constants[35];
        array[DuelTask.constants[36]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[37]] = (byte)DuelTask.constants[25];
        array[DuelTask.constants[38]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[39]] = (byte)DuelTask.constants[10];
        array[DuelTask.constants[40]] = (byte)DuelTask.constants[2];
        array[DuelTask.constants[41]] = (byte)DuelTask.constants[29];
        array[DuelTask.constants[42]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[43]] = (byte)DuelTask.constants[44];
        array[DuelTask.constants[9]] = (byte)DuelTask.constants[0];
        array[DuelTask.constants[45]] = (byte)DuelTask.constants[25];
        return TextCodec.decodeBytePairs(array);
    }
    
    /**
     * A single entry serves several roles; constants[2] is the true source, a skill type, the
     * phase flag and an array index, so one edit affects all of them.
     */
    private static void initConstants() {
    	DuelTask.constants = new int[46];
    	DuelTask.constants[0] = 0;
    	DuelTask.constants[1] = 111;
    	DuelTask.constants[2] = 1;
    	DuelTask.constants[3] = 110;
    	DuelTask.constants[4] = 2;
    	DuelTask.constants[5] = 129;
    	DuelTask.constants[6] = 149;
    	DuelTask.constants[7] = -1;
    	DuelTask.constants[8] = 3;
    	DuelTask.constants[9] = 30;
    	DuelTask.constants[10] = 32;
    	DuelTask.constants[11] = 65;
    	DuelTask.constants[12] = 117;
    	DuelTask.constants[13] = 4;
    	DuelTask.constants[14] = 5;
    	DuelTask.constants[15] = 116;
    	DuelTask.constants[16] = 6;
    	DuelTask.constants[17] = 7;
    	DuelTask.constants[18] = 8;
    	DuelTask.constants[19] = 9;
    	DuelTask.constants[20] = 10;
    	DuelTask.constants[21] = 11;
    	DuelTask.constants[22] = 119;
    	DuelTask.constants[23] = 12;
    	DuelTask.constants[24] = 13;
    	DuelTask.constants[25] = 105;
    	DuelTask.constants[26] = 14;
    	DuelTask.constants[27] = 15;
    	DuelTask.constants[28] = 16;
    	DuelTask.constants[29] = 17;
    	DuelTask.constants[30] = 18;
    	DuelTask.constants[31] = 19;
    	DuelTask.constants[32] = 108;
    	DuelTask.constants[33] = 20;
    	DuelTask.constants[34] = 21;
    	DuelTask.constants[35] = -12;
    	DuelTask.constants[36] = 22;
    	DuelTask.constants[37] = 23;
    	DuelTask.constants[38] = 24;
    	DuelTask.constants[39] = 25;
    	DuelTask.constants[40] = 26;
    	DuelTask.constants[41] = 27;
    	DuelTask.constants[42] = 28;
    	DuelTask.constants[43] = 29;
    	DuelTask.constants[44] = -32;
    	DuelTask.constants[45] = 31;
    }
}
