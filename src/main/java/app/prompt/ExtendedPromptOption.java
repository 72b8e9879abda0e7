/*
 * Subclass of PromptOption that adds no members of its own.
 */
package app.prompt;

public class ExtendedPromptOption extends PromptOption {
}
